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

  /** A promise that already failed, with no message. */
  public static <T> Promise<T> rejectedPromise() {
    return rejectedPromise(new RuntimeException());
  }
}
