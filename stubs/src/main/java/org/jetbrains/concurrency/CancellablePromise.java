// Stand-in for the host platform: only what this project calls.
package org.jetbrains.concurrency;

/** A promise whose work can be called off. */
public interface CancellablePromise<T> extends Promise<T> {
  boolean cancel(boolean mayInterruptIfRunning);

  boolean isCancelled();

  boolean isDone();
}
