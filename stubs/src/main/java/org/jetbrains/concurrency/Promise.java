// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

import java.util.function.Consumer;
import java.util.function.Function;

/** A value that is (or will be) there, or the error that came instead. */
public interface Promise<T> {
  /** A promise of what the function makes of the value; the error, if any, goes on to it. */
  <R> Promise<R> then(Function<? super T, ? extends R> done);

  /** A promise of the value of the promise the function makes of this value; an error of either goes on to it. */
  <R> Promise<R> thenAsync(Function<? super T, ? extends Promise<R>> done);

  /** The handler gets the value once it is there. */
  Promise<T> onSuccess(Consumer<? super T> handler);

  /** The handler gets the error once it came. */
  Promise<T> onError(Consumer<? super Throwable> handler);

  /** The child promise gets this one's value or error. */
  default Promise<T> processed(AsyncPromise<? super T> child) {
    onSuccess(child::setResult);
    onError(child::setError);
    return this;
  }

  T blockingGet(int timeoutMillis) throws java.util.concurrent.TimeoutException, java.util.concurrent.ExecutionException;
}
