// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

/** Told of the commands and undoable actions of the undo manager. */
public interface UndoSpy {
  void undoRedoPerformed(Project project, FileEditor editor, boolean isUndo);

  void commandStarted(Project project, UndoConfirmationPolicy undoConfirmationPolicy);

  void undoableActionAdded(Project project, UndoableAction action, UndoableActionType type);

  void commandMergerFlushed(Project project);

  void commandFinished(Project project, String commandName, Object commandGroupId, boolean isTransparent);
}
