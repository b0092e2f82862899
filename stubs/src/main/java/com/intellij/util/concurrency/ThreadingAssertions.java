// Stand-in for the host platform: only what this project calls.
package com.intellij.util.concurrency;

import java.awt.EventQueue;

public final class ThreadingAssertions {
  private ThreadingAssertions() { }

  /** Fails unless called on the event dispatch thread. */
  public static void assertEventDispatchThread() {
    if (!EventQueue.isDispatchThread()) throw new IllegalStateException("Access is allowed from the event dispatch thread only");
  }

  /** Fails when called on the event dispatch thread. */
  public static void assertBackgroundThread() {
    if (EventQueue.isDispatchThread()) throw new IllegalStateException("Access from the event dispatch thread is not allowed");
  }
}
