/*
 * A checkbox that switches the playground editor between running with the local SDK and running on
 * the playground server. The box is ticked exactly when the manager's run location is LocalSDK,
 * and toggling it passes the new state to the manager. The run actions read that location in their
 * update methods, so flipping it swaps which run button is visible.
 */
package com.selradex.playground.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class GoRunLocationAction extends CheckboxAction {
  private final GoPlaygroundEditorManager myManager;

  public GoRunLocationAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.playground.actions.run.locally.text"));

    myManager = manager;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.EDT;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myManager.getRunLocation() == GoPlaygroundRunOption.LocalSDK;
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    Project project = e.getProject();
    // With no project there is no analyzer to restart, so the toggle is ignored and the run
    // location stays as it was.
    if (project != null) {
      myManager.setRunLocation(state);
      // Restarting the daemon after the location changes makes the project's highlighting be
      // recomputed under the new setting.
      DaemonCodeAnalyzer.getInstance(project).restart(this);
    }
  }
}
