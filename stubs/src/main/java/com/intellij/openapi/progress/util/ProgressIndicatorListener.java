// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.util;

/** Told when a progress indicator is cancelled or stopped. */
public interface ProgressIndicatorListener {
  default void cancelled() { }

  default void stopped() { }
}
