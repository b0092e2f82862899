// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

/** Whether a task's progress starts in the background or in a dialog. */
public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = () -> true;
  PerformInBackgroundOption DEAF = () -> false;

  boolean shouldStartInBackground();
}
