// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface IntentionAction extends FileModifier, CommonIntentionAction {
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

  String getText();

  String getFamilyName();

  boolean isAvailable(Project project, Editor editor, PsiFile file);

  void invoke(Project project, Editor editor, PsiFile file) throws com.intellij.util.IncorrectOperationException;

  /**
   * Always EMPTY here; the platform default invokes the preview copy, showing a diff.
   */
  default com.intellij.codeInsight.intention.preview.IntentionPreviewInfo generatePreview(Project project, Editor editor, PsiFile file) {
    return com.intellij.codeInsight.intention.preview.IntentionPreviewInfo.EMPTY;
  }
}
