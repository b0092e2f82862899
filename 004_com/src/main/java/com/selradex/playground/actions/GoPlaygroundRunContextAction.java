/*
 * Runs the current context through the given executor for one playground editor. It is shown only
 * while the editor manager's run location is the local SDK, and it is disabled while that manager
 * is waiting for a response.
 */
package com.selradex.playground.actions;

import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.intellij.execution.Executor;
import com.intellij.execution.actions.RunContextAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ex.ActionUtil;

import org.jetbrains.annotations.NotNull;

public class GoPlaygroundRunContextAction extends RunContextAction {
  private final GoPlaygroundEditorManager myManager;

  public GoPlaygroundRunContextAction(@NotNull Executor executor, @NotNull GoPlaygroundEditorManager manager) {
    super(executor);

    myManager = manager;
    // Set on the template presentation, so every copy of the action built from it shows without
    // the dropdown arrow icon.
    getTemplatePresentation().putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, true);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);

    // Visible exactly when the run location is LocalSDK, the opposite of GoRunPlaygroundAction,
    // which shows only for Playground; one run button appears at a time.
    e.getPresentation().setVisible(myManager.getRunLocation() == GoPlaygroundRunOption.LocalSDK);
    e.getPresentation().setEnabled(!myManager.isWaitingForResponse());
  }
}
