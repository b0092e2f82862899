// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

public final class InlayHintsUtils {
  private InlayHintsUtils() {
  }

  /** Whether only white space stands before the element on its line. */
  public static boolean isFirstInLine(PsiElement element) {
    PsiElement prev = PsiTreeUtil.prevLeaf(element);
    while (prev != null && prev.getTextLength() == 0) prev = PsiTreeUtil.prevLeaf(prev);
    if (prev == null) return true;
    return prev instanceof PsiWhiteSpace && prev.textContains('\n');
  }
}
