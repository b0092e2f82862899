// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

/** Cancellation of the running job. */
public final class Cancellation {
  private static final ThreadLocal<Integer> nonCancelable = ThreadLocal.withInitial(() -> 0);

  private Cancellation() { }

  /** Marks the code up to the token's close as not to be cancelled. */
  public static AutoCloseable withNonCancelableSection() {
    nonCancelable.set(nonCancelable.get() + 1);
    return () -> nonCancelable.set(nonCancelable.get() - 1);
  }

  public static boolean isInNonCancelableSection() { return nonCancelable.get() > 0; }
}
