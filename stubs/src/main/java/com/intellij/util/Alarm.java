// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs requests after a delay, on a thread of its own. */
public class Alarm {
  private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  public void addRequest(Runnable request, int delayMillis) {
    EXECUTOR.schedule(request, delayMillis, TimeUnit.MILLISECONDS);
  }
}
