// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An intention that works on the element at the caret (or, where it is not available there, on the one just before it). */
public abstract class BaseElementAtCaretIntentionAction extends BaseIntentionAction {
  @Override
  public final boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return editor != null && file != null && getElement(editor, file) != null;
  }

  public abstract boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    PsiElement element = editor != null && file != null ? getElement(editor, file) : null;
    if (element != null) invoke(project, editor, element);
  }

  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;

  /** The element at the caret, or the one before it, for which the intention is available; null for none. */
  protected @Nullable PsiElement getElement(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    for (int at : new int[]{offset, offset - 1}) {
      PsiElement element = at >= 0 ? file.findElementAt(at) : null;
      if (element != null && isAvailable(file.getProject(), editor, element)) return element;
    }
    return null;
  }
}
