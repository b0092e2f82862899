// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

/** The progress of the running task. Nothing here cancels a task, so a check never stops one. */
public abstract class ProgressIndicatorProvider {
  public static void checkCanceled() {
    ProgressManager.checkCanceled();
  }

  public static ProgressIndicator getGlobalProgressIndicator() {
    return null;
  }
}
