// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hint;

import com.intellij.psi.PsiElement;

/** Which part of an element's text the implementation popup shows. */
public interface ImplementationTextSelectioner {
  int getTextStartOffset(PsiElement element);

  int getTextEndOffset(PsiElement element);
}
