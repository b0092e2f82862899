// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.actions;

import com.intellij.execution.Executor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Runs the configuration made from the context of the event with an executor. The run-from-context machinery of the
 * editor's toolbar is the host's UI and is not rebuilt: here the action shows the executor's name and icon.
 */
public class RunContextAction extends AnAction {
  private final Executor myExecutor;

  public RunContextAction(@NotNull Executor executor) {
    super(executor.getActionName(), executor.getDescription(), executor.getIcon());
    myExecutor = executor;
  }

  public @NotNull Executor getExecutor() {
    return myExecutor;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(true);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
