// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.AnActionResult;

/** The action manager with the calls around performing an action. */
public class ActionManagerEx extends ActionManager {
  /** Runs the action's work when its event's presentation is enabled; there are no action listeners to tell here. */
  public AnActionResult performWithActionCallbacks(AnAction action, AnActionEvent event, Runnable runnable) {
    if (!event.getPresentation().isEnabled()) return AnActionResult.IGNORED;
    runnable.run();
    return AnActionResult.PERFORMED;
  }
}
