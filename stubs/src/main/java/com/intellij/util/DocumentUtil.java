// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.openapi.application.ApplicationManager;

public final class DocumentUtil {
  private DocumentUtil() {
  }

  /** Runs the change in a write action (there is no undo history here to keep it out of). */
  public static void writeInRunUndoTransparentAction(Runnable runnable) {
    ApplicationManager.getApplication().runWriteAction(runnable);
  }
}
