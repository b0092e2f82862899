// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * A read action run on an executor: it is skipped once one of its expiry conditions holds, and its result
 * is handed to the UI thread. Documents here are always committed, so there is nothing to wait for.
 */
public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> task;
  private final List<BooleanSupplier> expiredWhen;
  private final ModalityState uiModality;
  private final Consumer<? super T> uiConsumer;

  NonBlockingReadAction(Callable<? extends T> task, List<BooleanSupplier> expiredWhen, ModalityState uiModality, Consumer<? super T> uiConsumer) {
    this.task = task;
    this.expiredWhen = expiredWhen;
    this.uiModality = uiModality;
    this.uiConsumer = uiConsumer;
  }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier expireCondition) {
    List<BooleanSupplier> conditions = new ArrayList<>(expiredWhen);
    conditions.add(expireCondition);
    return new NonBlockingReadAction<>(task, conditions, uiModality, uiConsumer);
  }

  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) { return this; }

  /** Runs with the same equality objects are merged in the host; each run is done here, so nothing is merged. */
  public NonBlockingReadAction<T> coalesceBy(Object... equality) { return this; }

  /** Indexes are always ready here, so there is no dumb mode to wait out. */
  public NonBlockingReadAction<T> inSmartMode(Project project) { return this; }

  /** Skipped once the disposable is disposed. */
  public NonBlockingReadAction<T> expireWith(com.intellij.openapi.Disposable parentDisposable) {
    return expireWhen(() -> com.intellij.openapi.util.Disposer.isDisposed(parentDisposable));
  }

  public NonBlockingReadAction<T> finishOnUiThread(ModalityState modality, Consumer<? super T> uiThreadAction) {
    return new NonBlockingReadAction<>(task, expiredWhen, modality, uiThreadAction);
  }

  public org.jetbrains.concurrency.CancellablePromise<T> submit(Executor backgroundThreadExecutor) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    backgroundThreadExecutor.execute(() -> {
      if (isExpired()) { promise.setError("expired"); return; }
      T result;
      try {
        result = ApplicationManager.getApplication().runReadAction((com.intellij.openapi.util.ThrowableComputable<T, Exception>)task::call);
      }
      catch (Throwable t) {
        promise.setError(t);
        return;
      }
      if (uiConsumer == null) { promise.setResult(result); return; }
      ApplicationManager.getApplication().invokeLater(() -> {
        if (isExpired()) { promise.setError("expired"); return; }
        uiConsumer.accept(result);
        promise.setResult(result);
      }, uiModality);
    });
    return promise;
  }

  private boolean isExpired() {
    for (BooleanSupplier condition : expiredWhen) if (condition.getAsBoolean()) return true;
    return false;
  }
}
