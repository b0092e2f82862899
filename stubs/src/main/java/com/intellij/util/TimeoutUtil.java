// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class TimeoutUtil {
  private TimeoutUtil() { }

  /** Runs the task and returns how long it took, in milliseconds. */
  public static long measureExecutionTime(Runnable task) {
    long start = System.nanoTime();
    task.run();
    return (System.nanoTime() - start) / 1_000_000;
  }
}
