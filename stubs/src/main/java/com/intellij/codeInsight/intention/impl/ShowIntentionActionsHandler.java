// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class ShowIntentionActionsHandler {
  private ShowIntentionActionsHandler() { }

  /** Runs the intention when it is available here (in a write action when it asks for one); false when it is not. */
  public static boolean chooseActionAndInvoke(PsiFile file, Editor editor, IntentionAction action, String commandName) {
    Project project = file.getProject();
    if (!action.isAvailable(project, editor, file)) return false;
    if (action.startInWriteAction()) {
      ApplicationManager.getApplication().runWriteAction(() -> action.invoke(project, editor, file));
    }
    else {
      action.invoke(project, editor, file);
    }
    return true;
  }
}
