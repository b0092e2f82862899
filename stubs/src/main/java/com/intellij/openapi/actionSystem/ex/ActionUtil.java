// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public final class ActionUtil {
  /** Set on an action's presentation: a toolbar shows no drop-down arrow beside it. */
  public static final com.intellij.openapi.util.Key<Boolean> HIDE_DROPDOWN_ICON = com.intellij.openapi.util.Key.create("HIDE_DROPDOWN_ICON");

  /** Set on an action's presentation: the actions shown inside its item. */
  @Deprecated
  public static final com.intellij.openapi.util.Key<java.util.List<AnAction>> INLINE_ACTIONS = com.intellij.openapi.util.Key.create("INLINE_ACTIONS");

  private ActionUtil() {
  }

  public static void updateAction(AnAction action, AnActionEvent event) {
    action.update(event);
  }

  public static void performAction(AnAction action, AnActionEvent event) {
    action.actionPerformed(event);
  }

  /** Runs the computation (at once, on this thread: there is no progress dialog) and returns its result. */
  public static <T> T underModalProgress(com.intellij.openapi.project.Project project, String title, java.util.concurrent.Callable<T> computable) {
    try {
      return computable.call();
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
