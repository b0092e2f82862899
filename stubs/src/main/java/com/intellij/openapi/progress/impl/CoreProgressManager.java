// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.impl;

public final class CoreProgressManager {
  private CoreProgressManager() { }

  /** Whether background tasks stay asynchronous without a UI, as the system property asks (they run at once otherwise). */
  public static boolean shouldKeepTasksAsynchronousInHeadlessMode() {
    return Boolean.getBoolean("intellij.progress.task.ignoreHeadless");
  }

  /** The indicators of the tasks running now; no task registers one here, so there are none. */
  public static java.util.List<com.intellij.openapi.progress.ProgressIndicator> getCurrentIndicators() { return java.util.List.of(); }
}
