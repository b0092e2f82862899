// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.util;

/** Told when a progress indicator is cancelled or stopped. */
public interface ProgressIndicatorListener {
  default void cancelled() { }

  default void stopped() { }

  /** Has the listener told when the indicator is cancelled. */
  default void installToProgress(@org.jetbrains.annotations.NotNull com.intellij.openapi.wm.ex.ProgressIndicatorEx indicator) {
    ProgressIndicatorListener listener = this;
    indicator.addStateDelegate(new AbstractProgressIndicatorExBase() {
      @Override
      public void cancel() {
        super.cancel();
        listener.cancelled();
      }
    });
  }
}
