package com.intellij.ide.consent.dialog;

import java.util.concurrent.CompletableFuture;

/** Completes a consent request with the user's answer. */
public final class ConsentCallback {
  private final CompletableFuture<Object> future;

  @SuppressWarnings("unchecked")
  public ConsentCallback(long key, CompletableFuture future) {
    this.future = future;
  }

  /** A callback of the data-sharing panel: the answer completes a request of the panel's own. */
  public ConsentCallback(DataSharingPanel panel) {
    this.future = new CompletableFuture<>();
  }

  public void answer(Object result) {
    future.complete(result);
  }
}
