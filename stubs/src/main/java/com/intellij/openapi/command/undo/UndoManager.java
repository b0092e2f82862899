// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

/** The undo manager of a project: the service registered for this class. */
public abstract class UndoManager {
  public static UndoManager getInstance(Project project) {
    return project.getService(UndoManager.class);
  }

  public abstract boolean isUndoInProgress();

  public abstract boolean isRedoInProgress();
}
