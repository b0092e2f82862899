// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

public final class ModalityUiUtil {
  private ModalityUiUtil() { }

  /** Runs the task now when on the event thread, else later on it. */
  public static void invokeLaterIfNeeded(ModalityState modalityState, Runnable runnable) {
    Application application = ApplicationManager.getApplication();
    if (application.isDispatchThread()) runnable.run();
    else application.invokeLater(runnable, modalityState);
  }
}
