/*
 * Defines a run executor for recording a Go program and then debugging it, offered only on Linux.
 * Its sessions open in the Debug tool window, and its labels come from GoBundle messages.
 * DlvRecordAndReplayRunner matches its EXECUTOR_ID to decide when that runner takes over.
 */
package com.selradex.dlv.replay;

import com.selradex.GoIcons;
import com.selradex.GoOsManager;
import com.selradex.i18n.GoBundle;
import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowId;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class DlvRecordAndDebugExecutor extends Executor {
  /**
   * DlvRecordAndReplayRunner.canRun compares against this constant, so a new value changes which
   * executor that runner accepts.
   */
  @NonNls public static final String EXECUTOR_ID = "DlvRecordAndDebug";

  @Override
  public @NotNull String getToolWindowId() {
    return ToolWindowId.DEBUG;
  }

  @Override
  public @NotNull Icon getToolWindowIcon() {
    return GoIcons.RECORD_DEBUG;
  }

  @Override
  public @NotNull Icon getIcon() {
    return GoIcons.RECORD_DEBUG;
  }

  @Override
  public Icon getDisabledIcon() {
    return null;
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.debugger.record.and.debug.description");
  }

  @Override
  public @NotNull String getActionName() {
    return GoBundle.message("go.debugger.record.and.debug.action.name");
  }

  @Override
  public @NotNull String getId() {
    return EXECUTOR_ID;
  }

  @Override
  public @NotNull String getStartActionText() {
    return GoBundle.message("go.debugger.record.and.debug.start.action.text");
  }

  @Override
  public String getContextActionId() {
    // This is the action id for launching from a context menu, separate from the executor id
    // above.
    return "RecordAndDebug";
  }

  @Override
  public String getHelpId() {
    return null;
  }

  @Override
  public boolean isApplicable(@NotNull Project project) {
    // The check ignores the project and looks only at the host OS, so on any other OS this
    // executor is not offered at all.
    return GoOsManager.isLinux();
  }
}
