// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps, per thread, the keys whose computations are running, and refuses to enter one of them again. */
public final class RecursionGuard<Key> {
  private final ThreadLocal<List<Key>> myStack = ThreadLocal.withInitial(ArrayList::new);

  RecursionGuard() {}

  /** Runs the computation, or returns null when one for an equal key is already running on this thread. */
  public <T> T doPreventingRecursion(Key key, boolean memoize, Computable<T> computation) {
    List<Key> stack = myStack.get();
    if (stack.contains(key)) return null;
    stack.add(key);
    try {
      return computation.compute();
    }
    finally {
      stack.remove(stack.size() - 1);
    }
  }

  /** The keys entered on this thread, outermost first. */
  public List<Key> currentStack() {
    return Collections.unmodifiableList(new ArrayList<>(myStack.get()));
  }

  /** Nothing is cached here, so there is nothing to keep out of a cache. */
  public void prohibitResultCaching(Object since) {}
}
