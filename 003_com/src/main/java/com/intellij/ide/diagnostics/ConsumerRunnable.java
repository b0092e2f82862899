package com.intellij.ide.diagnostics;

import java.util.function.Consumer;

/** Runs a consumer, then hands the success callback to it. */
public final class ConsumerRunnable implements Runnable {
  private final Consumer<Runnable> consumer;
  private final Runnable onSuccess;

  public ConsumerRunnable(Consumer<Runnable> consumer, Runnable onSuccess) {
    this.consumer = consumer;
    this.onSuccess = onSuccess;
  }

  @Override
  public void run() {
    consumer.accept(onSuccess);
  }
}
