// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

/** A quick fix that starts a refactoring on its element. */
public interface RefactoringQuickFix extends LocalQuickFix {
  @NotNull RefactoringActionHandler getHandler();

  default @NotNull RefactoringActionHandler getHandler(@NotNull DataContext context) {
    return getHandler();
  }

  default PsiElement getElementToRefactor(PsiElement element) {
    return element;
  }

  /** Runs the refactoring on the element (there is no focused component here, so with an empty data context). */
  default void doFix(@NotNull PsiElement element) {
    PsiElement elementToRefactor = getElementToRefactor(element);
    if (elementToRefactor == null) return;
    DataContext context = DataContext.EMPTY_CONTEXT;
    getHandler(context).invoke(element.getProject(), new PsiElement[]{elementToRefactor}, context);
  }

  @Override
  default boolean startInWriteAction() {
    return false;
  }
}
