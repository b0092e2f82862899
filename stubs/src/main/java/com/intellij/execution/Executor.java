// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

/** A way to start a run configuration (run, debug …), known by its id. */
public abstract class Executor {
  public abstract String getId();

  public String getActionName() { return getId(); }

  /** The tool window the runs of this executor show in (its id). */
  public String getToolWindowId() { return getId(); }

  public Icon getToolWindowIcon() { return null; }

  public Icon getIcon() { return null; }

  public Icon getDisabledIcon() { return null; }

  public String getDescription() { return getActionName(); }

  public String getStartActionText() { return getActionName(); }

  /** The id of the action that starts the configuration of the context with this executor. */
  public String getContextActionId() { return getId(); }

  public String getHelpId() { return null; }

  /** Whether the executor is offered in the project. */
  public boolean isApplicable(Project project) { return true; }
}
