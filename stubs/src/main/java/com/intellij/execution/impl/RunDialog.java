// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.project.Project;

/** The dialog that edits a run configuration; there is no UI here, so nothing is edited. */
public final class RunDialog {
  private RunDialog() { }

  /** Whether the user confirmed the edit: never, without a UI. */
  public static boolean editConfiguration(Project project, RunnerAndConfigurationSettings configuration, String title) {
    return false;
  }
}
