// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import org.jetbrains.annotations.Nullable;

/** The refactorings a language offers; registered under com.intellij.lang.refactoringSupport. None unless overridden. */
public abstract class RefactoringSupportProvider {
  public boolean isAvailable(PsiElement context) {
    return true;
  }

  public @Nullable RefactoringActionHandler getIntroduceVariableHandler() {
    return null;
  }

  public @Nullable RefactoringActionHandler getIntroduceConstantHandler() {
    return null;
  }

  public @Nullable ChangeSignatureHandler getChangeSignatureHandler() {
    return null;
  }

  public boolean isMemberInplaceRenameAvailable(PsiElement element, @Nullable PsiElement context) {
    return false;
  }
}
