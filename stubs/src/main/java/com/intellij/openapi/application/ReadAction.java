// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import java.util.concurrent.Callable;

/** Read actions; here a read action runs at once. */
public final class ReadAction {
  private ReadAction() { }

  public static <T> NonBlockingReadAction<T> nonBlocking(Callable<? extends T> task) {
    return new NonBlockingReadAction<>(task, java.util.List.of(), null, null);
  }

  public static NonBlockingReadAction<Void> nonBlocking(Runnable task) {
    return nonBlocking(() -> { task.run(); return null; });
  }

  /** Runs the action in a read action. */
  public static <E extends Throwable> void run(com.intellij.util.ThrowableRunnable<E> action) throws E {
    compute(() -> {
      action.run();
      return null;
    });
  }

  /** Runs the computation in a read action and returns its value. */
  public static <T, E extends Throwable> T compute(com.intellij.openapi.util.ThrowableComputable<T, E> computation) throws E {
    return ApplicationManager.getApplication().runReadAction(computation);
  }
}
