package com.intellij.ide.G.L;

import com.intellij.ide.G.G.Gm;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Hands the value of a finished request to its callback, on the event thread where it is run. */
final class gW implements Runnable {
  private final Future<?> future;
  private final Gm callback;

  gW(Future<?> future, Gm callback) {
    this.future = future;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      callback.G(future.get());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (ExecutionException e) {
      throw new IllegalStateException(e.getCause());
    }
  }
}
