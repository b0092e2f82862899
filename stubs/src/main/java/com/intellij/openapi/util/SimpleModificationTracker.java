// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.concurrent.atomic.AtomicLong;

/** A modification tracker whose count goes up when asked to. */
public class SimpleModificationTracker implements ModificationTracker {
  private final AtomicLong myCounter = new AtomicLong();

  @Override
  public long getModificationCount() { return myCounter.get(); }

  public void incModificationCount() { myCounter.incrementAndGet(); }
}
