// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs requests after a delay, on a thread of its own. */
public class Alarm {
  /** The thread a request runs on. */
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  private volatile boolean disposed;

  public Alarm() { }

  /** An alarm that runs no more requests once [parent] is disposed. */
  public Alarm(com.intellij.openapi.Disposable parent) {
    com.intellij.openapi.util.Disposer.register(parent, () -> disposed = true);
  }

  public boolean isDisposed() { return disposed; }

  /** Runs the request after the delay, in any modality: there are no modal dialogs here. */
  public void addRequest(Runnable request, int delayMillis, com.intellij.openapi.application.ModalityState modalityState) {
    addRequest(request, delayMillis);
  }

  /** Runs the request after the delay, unless disposed by then. */
  public void addRequest(Runnable request, int delayMillis) {
    EXECUTOR.schedule(() -> { if (!disposed) request.run(); }, delayMillis, TimeUnit.MILLISECONDS);
  }
}
