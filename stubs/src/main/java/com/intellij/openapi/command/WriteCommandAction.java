// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Runs an action as a named command inside a write action, at once. */
public abstract class WriteCommandAction {
  public static void runWriteCommandAction(Project project, Runnable runnable) {
    runWriteCommandAction(project, null, null, runnable);
  }

  public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable, PsiFile... files) {
    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(runnable), commandName, groupId);
  }
}
