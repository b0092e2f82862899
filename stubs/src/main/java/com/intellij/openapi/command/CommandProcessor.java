// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;

/** Runs commands: here it keeps the name of the command that is running and whether an undo-transparent action runs. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.APP)
public class CommandProcessor {
  private String currentCommandName;
  private boolean undoTransparentActionInProgress;

  public static CommandProcessor getInstance() {
    return ApplicationManager.getApplication().getService(CommandProcessor.class);
  }

  public String getCurrentCommandName() { return currentCommandName; }

  public boolean isUndoTransparentActionInProgress() { return undoTransparentActionInProgress; }

  /** Runs [command] as a command of that name. */
  public void executeCommand(Runnable command, String name, Object groupId) {
    String outer = currentCommandName;
    currentCommandName = name;
    try { command.run(); } finally { currentCommandName = outer; }
  }

  public void executeCommand(com.intellij.openapi.project.Project project, Runnable command, String name, Object groupId) {
    executeCommand(command, name, groupId);
  }

  public void executeCommand(com.intellij.openapi.project.Project project, Runnable command, String name, Object groupId,
                             com.intellij.openapi.editor.Document document) {
    executeCommand(command, name, groupId);
  }

  /** Runs [action] as an undo-transparent action. */
  public void runUndoTransparentAction(Runnable action) {
    boolean outer = undoTransparentActionInProgress;
    undoTransparentActionInProgress = true;
    try { action.run(); } finally { undoTransparentActionInProgress = outer; }
  }
}
