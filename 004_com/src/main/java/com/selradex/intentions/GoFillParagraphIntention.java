/*
 * Fills (reflows) a paragraph at the caret as an intention. Availability and the edit are both
 * handed to GoFillParagraphHandler, so this class only adds its labels and its limits.
 */
package com.selradex.intentions;

import com.selradex.editor.GoFillParagraphHandler;
import com.selradex.i18n.GoBundle;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public final class GoFillParagraphIntention extends GoBaseIntentionAction {
  @Override
  public @IntentionFamilyName @NotNull String getFamilyName() {
    return GoBundle.message("action.go.fill.paragraph");
  }

  @Override
  public @IntentionName @NotNull String getText() {
    return GoBundle.message("action.go.fill.paragraph");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // Both the base class checks and the handler's own check on the element must pass.
    return super.isAvailable(project, editor, element) && GoFillParagraphHandler.isAvailable(element);
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    // The intention is never offered inside code fragments.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoFillParagraphHandler.perform(element, editor);
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // No preview is produced for this edit.
    return IntentionPreviewInfo.EMPTY;
  }
}
