// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.unwrap;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** One way to take a statement apart ("unwrap if", "remove else" …): where it applies and what it keeps. */
public interface Unwrapper {
  boolean isApplicableTo(@NotNull PsiElement e);

  void collectElementsToIgnore(@NotNull PsiElement element, @NotNull Set<PsiElement> result);

  @NotNull String getDescription(@NotNull PsiElement e);

  /** The element the unwrapping changes; the elements it keeps are added to the list. */
  PsiElement collectAffectedElements(@NotNull PsiElement e, @NotNull List<? super PsiElement> toExtract);

  /** Unwraps the element; the result is the elements kept, in their new places. */
  @NotNull List<PsiElement> unwrap(@NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;
}
