/*
 * Suppresses the completion autopopup right after a `...` token inside a call's argument list. Any
 * other context returns UNSURE, which leaves the decision to other handlers.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

public final class GoCompletionConfidence extends CompletionConfidence {
  @Override
  @NotNull
  public ThreeState shouldSkipAutopopup(@NotNull PsiElement contextElement, @NotNull PsiFile psiFile, int offset) {
    if (contextElement.getNode().getElementType() == GoTypes.TRIPLE_DOT && contextElement.getParent() instanceof GoArgumentList) {
      return ThreeState.YES;
    }
    return ThreeState.UNSURE;
  }
}
