// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

import java.util.function.Function;

/** A value that is (or will be) there. */
public interface Promise<T> {
  <R> Promise<R> then(Function<? super T, ? extends R> done);

  T blockingGet(int timeoutMillis) throws Exception;
}
