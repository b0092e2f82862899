// Stand-in for the host platform: only what this project calls.
package com.intellij.util.concurrency;

import java.util.concurrent.ScheduledExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
  private static final ExecutorService APP_EXECUTOR = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  private AppExecutorUtil() { }

  private static final ScheduledExecutorService APP_SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "ApplicationImpl scheduled thread");
    thread.setDaemon(true);
    return thread;
  });

  /** The application's thread for delayed and periodic tasks. */
  public static ScheduledExecutorService getAppScheduledExecutorService() { return APP_SCHEDULER; }

  /** The application's pool of background threads.*/
  public static ExecutorService getAppExecutorService() { return APP_EXECUTOR; }
}
