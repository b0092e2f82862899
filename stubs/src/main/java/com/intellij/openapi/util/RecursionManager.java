// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.HashMap;
import java.util.Map;

/** Runs computations that must not re-enter themselves for the same key on one thread. */
public final class RecursionManager {
  private static final Map<String, RecursionGuard<Object>> GUARDS = new HashMap<>();

  private RecursionManager() {}

  /** The guard of the given id: computations under it see the keys entered before them on this thread. */
  @SuppressWarnings("unchecked")
  public static <T> RecursionGuard<T> createGuard(String id) {
    synchronized (GUARDS) {
      return (RecursionGuard<T>)GUARDS.computeIfAbsent(id, k -> new RecursionGuard<>());
    }
  }

  /** Runs the computation, or returns null when one for an equal key is already running on this thread. */
  public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
    return RecursionManager.<Object>createGuard("default").doPreventingRecursion(key, memoize, computation);
  }
}
