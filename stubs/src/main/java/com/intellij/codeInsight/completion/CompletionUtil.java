// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class CompletionUtil {
  /** Put at the caret in the copy of the file completion works on, so that the caret stands in a name. */
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
  public static final String DUMMY_IDENTIFIER_TRIMMED = DUMMY_IDENTIFIER.trim();

  private CompletionUtil() { }

  /** The element of the original file an element of the copy stands for; the copy here keeps no such link, so the element itself. */
  public static <T extends PsiElement> @Nullable T getOriginalOrSelf(@Nullable T psi) {
    return psi;
  }

  public static <T extends PsiElement> @Nullable T getOriginalElement(@Nullable T psi) {
    return psi;
  }
}
