// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps, per thread, the keys whose computations are running, and refuses to enter one of them again. A result
 * computed inside a refused recursion (or after {@link #prohibitResultCaching}) may be incomplete: the cached values
 * that started inside the frame of the re-entered key are then not kept ({@link #mayCache}).
 */
public final class RecursionGuard<Key> {
  private final ThreadLocal<List<Key>> myStack = ThreadLocal.withInitial(ArrayList::new);
  private final ThreadLocal<List<Long>> myEntered = ThreadLocal.withInitial(ArrayList::new);
  /** Per thread: the last moment handed out, and the moment of the outermost frame a refusal reached (else MAX_VALUE). */
  private static final ThreadLocal<long[]> ourMoments = ThreadLocal.withInitial(() -> new long[]{0, Long.MAX_VALUE});

  RecursionGuard() {}

  /** Runs the computation, or returns null when one for an equal key is already running on this thread. */
  public <T> T doPreventingRecursion(Key key, boolean memoize, Computable<T> computation) {
    List<Key> stack = myStack.get();
    int index = stack.indexOf(key);
    if (index >= 0) {
      taint(myEntered.get().get(index));
      return null;
    }
    long entered = startMoment();
    stack.add(key);
    myEntered.get().add(entered);
    try {
      return computation.compute();
    }
    finally {
      stack.remove(stack.size() - 1);
      myEntered.get().remove(myEntered.get().size() - 1);
      if (ourMoments.get()[1] == entered) ourMoments.get()[1] = Long.MAX_VALUE;
    }
  }

  /** The keys entered on this thread, outermost first. */
  public List<Key> currentStack() {
    return Collections.unmodifiableList(new ArrayList<>(myStack.get()));
  }

  /** Keeps what is computed from the frame of the key on (from the outermost frame when it isn't entered) out of caches. */
  public void prohibitResultCaching(Object since) {
    List<Long> entered = myEntered.get();
    int index = myStack.get().indexOf(since);
    if (!entered.isEmpty()) taint(entered.get(Math.max(index, 0)));
  }

  private static void taint(long since) {
    long[] moments = ourMoments.get();
    moments[1] = Math.min(moments[1], since);
  }

  /** A new moment on this thread, for a computation that starts now. */
  public static long startMoment() {
    return ++ourMoments.get()[0];
  }

  /** Whether a computation that started at the moment may be cached: no refused recursion reached back past it. */
  public static boolean mayCache(long started) {
    return ourMoments.get()[1] > started;
  }
}
