// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Told when a refactoring moved or renamed an element. */
public interface RefactoringElementListener {
  void elementMoved(@NotNull PsiElement newElement);

  void elementRenamed(@NotNull PsiElement newElement);
}
