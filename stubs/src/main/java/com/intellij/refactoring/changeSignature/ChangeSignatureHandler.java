// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The change signature refactoring of a language; registered under com.intellij.changeSignatureHandler. */
public interface ChangeSignatureHandler extends RefactoringActionHandler {
  @Nullable PsiElement findTargetMember(@NotNull PsiElement element);

  /** The member at the editor's caret. */
  default @Nullable PsiElement findTargetMember(@NotNull PsiFile file, @NotNull Editor editor) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    return element != null ? findTargetMember(element) : null;
  }

  @Nullable String getTargetNotFoundMessage();
}
