// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The elements of a tree that a range touches. */
public final class CollectHighlightsUtil {
  private CollectHighlightsUtil() {
  }

  /** Every element under the root (the root too) whose range overlaps [start, end), parents after their children. */
  public static @NotNull List<PsiElement> getElementsInRange(@NotNull PsiElement root, int startOffset, int endOffset) {
    List<PsiElement> result = new ArrayList<>();
    collect(root, new TextRange(startOffset, endOffset), result);
    return result;
  }

  private static void collect(PsiElement element, TextRange range, List<PsiElement> result) {
    TextRange elementRange = element.getTextRange();
    if (elementRange == null || !elementRange.intersects(range)) return;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, range, result);
    result.add(element);
  }
}
