// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Code insight helpers. */
public final class CodeInsightUtilCore {
  private CodeInsightUtilCore() { }

  /** The element of the class that spans exactly the range, whitespace at its ends aside; null if there is none. */
  public static <T extends PsiElement> @Nullable T findElementInRange(@NotNull PsiFile file, int startOffset, int endOffset,
                                                                     @NotNull Class<T> klass, @NotNull Language language) {
    PsiElement first = file.findElementAt(startOffset);
    PsiElement last = file.findElementAt(endOffset - 1);
    if (first instanceof PsiWhiteSpace) {
      startOffset = first.getTextRange().getEndOffset();
      first = file.findElementAt(startOffset);
    }
    if (last instanceof PsiWhiteSpace) {
      endOffset = last.getTextRange().getStartOffset();
      last = file.findElementAt(endOffset - 1);
    }
    if (first == null || last == null) return null;
    PsiElement common = PsiTreeUtil.findCommonParent(first, last);
    T element = klass.isInstance(common) ? klass.cast(common) : PsiTreeUtil.getParentOfType(common, klass);
    if (element == null || element.getTextRange().getStartOffset() != startOffset || element.getTextRange().getEndOffset() != endOffset) {
      return null;
    }
    return element;
  }
}
