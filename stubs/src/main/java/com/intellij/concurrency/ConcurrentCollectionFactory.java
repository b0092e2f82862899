// Stand-in for the host platform: only what this project calls.
package com.intellij.concurrency;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Collections safe for threads. */
public final class ConcurrentCollectionFactory {
  private ConcurrentCollectionFactory() { }

  public static <T> Set<T> createConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }
}
