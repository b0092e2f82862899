// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

/** A progress indicator that passes what happens to it on to other indicators. */
public interface ProgressIndicatorEx extends ProgressIndicator {
  /** The delegate is cancelled when this indicator is. */
  void addStateDelegate(@NotNull ProgressIndicatorEx delegate);
}
