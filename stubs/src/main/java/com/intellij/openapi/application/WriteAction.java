// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.util.ThrowableRunnable;

/** Runs the write action at once, under the application's write action. */
public final class WriteAction {
  private WriteAction() { }

  public static <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
    Throwable[] failure = new Throwable[1];
    ApplicationManager.getApplication().runWriteAction(() -> {
      try { action.run(); }
      catch (Throwable t) { failure[0] = t; }
    });
    if (failure[0] != null) throw WriteAction.<E>sneaky(failure[0]);
  }

  public static <T, E extends Throwable> T compute(com.intellij.openapi.util.ThrowableComputable<T, E> action) throws E {
    Object[] result = new Object[1];
    run(() -> result[0] = action.compute());
    @SuppressWarnings("unchecked") T value = (T)result[0];
    return value;
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> E sneaky(Throwable t) throws E { throw (E)t; }
}
