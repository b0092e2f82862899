// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

import java.util.function.Function;

/** Makes promises. */
public final class Promises {
  private Promises() { }

  /** A promise that already holds the value. */
  public static <T> Promise<T> resolvedPromise(T value) {
    return new Promise<>() {
      @Override public <R> Promise<R> then(Function<? super T, ? extends R> done) { return resolvedPromise(done.apply(value)); }

      @Override public T blockingGet(int timeoutMillis) { return value; }
    };
  }
}
