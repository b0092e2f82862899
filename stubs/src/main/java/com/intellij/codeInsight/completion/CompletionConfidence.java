// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

/** Whether the completion popup should open by itself at a place: YES skips it, NO forces it, UNSURE asks the next one. */
public abstract class CompletionConfidence {
  public @NotNull ThreeState shouldSkipAutopopup(@NotNull PsiElement contextElement, @NotNull PsiFile psiFile, int offset) {
    return ThreeState.UNSURE;
  }
}
