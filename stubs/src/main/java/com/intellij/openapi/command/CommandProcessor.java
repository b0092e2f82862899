// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;

/** Runs commands: here it keeps the command that is running, its name, and whether an undo-transparent action runs. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.APP)
public class CommandProcessor {
  private String currentCommandName;
  private Runnable currentCommand;
  private boolean undoTransparentActionInProgress;

  public static CommandProcessor getInstance() {
    return ApplicationManager.getApplication().getService(CommandProcessor.class);
  }

  public String getCurrentCommandName() { return currentCommandName; }

  public boolean isUndoTransparentActionInProgress() { return undoTransparentActionInProgress; }

  /** The command that is running, or null. */
  public Runnable getCurrentCommand() { return currentCommand; }

  /** Runs [command] as a command of that name; when the outermost ends, the nodes marked to reformat are reformatted. */
  public void executeCommand(Runnable command, String name, Object groupId) {
    String outer = currentCommandName;
    Runnable outerCommand = currentCommand;
    currentCommandName = name;
    currentCommand = command;
    try { command.run(); } finally { currentCommandName = outer; currentCommand = outerCommand; }
    if (outerCommand == null) com.intellij.psi.impl.source.codeStyle.CodeEditUtil.reformatMarked();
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
