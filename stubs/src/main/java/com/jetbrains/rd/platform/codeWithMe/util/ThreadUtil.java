// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.util;

public final class ThreadUtil {
  private ThreadUtil() { }

  /** Interrupts the thread and waits a little for it to end. */
  public static void gracefullyJoinThread(Thread thread) {
    thread.interrupt();
    try {
      thread.join(500);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
