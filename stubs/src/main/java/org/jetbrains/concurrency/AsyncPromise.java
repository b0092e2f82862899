// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/** A promise that is resolved or rejected later, by whoever holds it. */
public class AsyncPromise<T> implements CancellablePromise<T> {
  private final CompletableFuture<T> myFuture = new CompletableFuture<>();

  public void setResult(T result) { myFuture.complete(result); }

  public boolean setError(Throwable error) { return myFuture.completeExceptionally(error); }

  public boolean setError(String message) { return setError(new RuntimeException(message)); }

  @Override
  public boolean isDone() { return myFuture.isDone(); }

  /** Rejects the promise as cancelled, unless it is done already. */
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) { return myFuture.cancel(mayInterruptIfRunning); }

  @Override
  public boolean isCancelled() { return myFuture.isCancelled(); }

  @Override
  public <R> Promise<R> then(Function<? super T, ? extends R> done) {
    AsyncPromise<R> next = new AsyncPromise<>();
    myFuture.whenComplete((value, error) -> {
      if (error != null) next.setError(error);
      else {
        try {
          next.setResult(done.apply(value));
        }
        catch (Throwable t) {
          next.setError(t);
        }
      }
    });
    return next;
  }

  @Override
  public <R> Promise<R> thenAsync(Function<? super T, ? extends Promise<R>> done) {
    AsyncPromise<R> next = new AsyncPromise<>();
    myFuture.whenComplete((value, error) -> {
      if (error != null) next.setError(error);
      else {
        try {
          done.apply(value).processed(next);
        }
        catch (Throwable t) {
          next.setError(t);
        }
      }
    });
    return next;
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    myFuture.thenAccept(handler);
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    myFuture.whenComplete((value, error) -> {
      if (error != null) handler.accept(error);
    });
    return this;
  }

  @Override
  public T blockingGet(int timeoutMillis) throws java.util.concurrent.TimeoutException, ExecutionException {
    try {
      return myFuture.get(timeoutMillis, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new ExecutionException(e);
    }
  }
}
