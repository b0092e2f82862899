// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

/** Makes promises. */
public final class Promises {
  private Promises() { }

  /** A promise that already holds the value. */
  public static <T> Promise<T> resolvedPromise(T value) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setResult(value);
    return promise;
  }

  /** A promise that already holds null. */
  public static <T> Promise<T> resolvedPromise() {
    return resolvedPromise(null);
  }

  /** A promise that already failed with the error. */
  public static <T> Promise<T> rejectedPromise(Throwable error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(error);
    return promise;
  }

  /** A promise that already failed with the message. */
  public static <T> Promise<T> rejectedPromise(String message) {
    return rejectedPromise(new RuntimeException(message));
  }

  /** A promise of the values of all the promises, in their order; the first error, if any, instead. */
  public static <T> Promise<java.util.List<T>> collectResults(java.util.Collection<? extends Promise<? extends T>> promises) {
    Promise<java.util.List<T>> result = resolvedPromise(new java.util.ArrayList<>(promises.size()));
    for (Promise<? extends T> promise : promises) {
      result = result.thenAsync(values -> promise.then(value -> {
        values.add(value);
        return values;
      }));
    }
    return result;
  }

  /** A promise rejected as cancelled. */
  public static <T> Promise<T> cancelledPromise() {
    return rejectedPromise(new java.util.concurrent.CancellationException());
  }

  /** A promise that already failed, with no message. */
  public static <T> Promise<T> rejectedPromise() {
    return rejectedPromise(new RuntimeException());
  }
}
