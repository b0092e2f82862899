// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actionsOnSave;

import com.intellij.openapi.project.Project;

/** The project the "Actions on Save" page is shown for. */
public class ActionOnSaveContext {
  private final Project project;

  public ActionOnSaveContext(Project project) { this.project = project; }

  public Project getProject() { return project; }
}
