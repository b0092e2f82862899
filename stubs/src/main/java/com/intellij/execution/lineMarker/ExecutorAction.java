// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.lineMarker;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.List;

/** The actions that run the context's configuration with each executor (those registered). */
public final class ExecutorAction {
  private ExecutorAction() { }

  public static AnAction[] getActions(int order) {
    List<AnAction> actions = new ArrayList<>();
    for (Executor executor : new Executor[]{DefaultRunExecutor.getRunExecutorInstance(), DefaultDebugExecutor.getDebugExecutorInstance()}) {
      AnAction action = ActionManager.getInstance().getAction(executor.getContextActionId());
      if (action != null) actions.add(action);
    }
    return actions.toArray(AnAction.EMPTY_ARRAY);
  }
}
