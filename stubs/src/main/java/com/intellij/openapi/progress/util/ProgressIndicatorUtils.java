// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public final class ProgressIndicatorUtils {
  private ProgressIndicatorUtils() {
  }

  /** Runs the action at once in a read action; true, as nothing here cancels it for a write action. */
  public static boolean runInReadActionWithWriteActionPriority(@NotNull Runnable action) {
    ApplicationManager.getApplication().runReadAction(action);
    return true;
  }
}
