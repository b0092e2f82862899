// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.TimeUnit;

/** Runs requests after a delay, on the application's thread for delayed tasks. */
public class Alarm {
  /** The thread a request runs on. */
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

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
    AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> { if (!disposed) request.run(); }, delayMillis, TimeUnit.MILLISECONDS);
  }
}
