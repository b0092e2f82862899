package com.selradex.documentation;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the declaration a comment documents: the element it trails on the same line, or the element right below the
 * run of comments it belongs to.
 */
public final class GoDocUtil {
  private GoDocUtil() {
  }

  public static @Nullable PsiElement findCommentedElement(@NotNull PsiComment comment) {
    return findCommentedElement(comment, null);
  }

  /**
   * The documented element, or null. The last comment of the run that was looked through goes into the ref, so a caller
   * can treat the whole run at once.
   */
  public static @Nullable PsiElement findCommentedElement(@NotNull PsiComment comment, @Nullable Ref<PsiComment> lastVisitedComment) {
    PsiElement before = PsiTreeUtil.skipWhitespacesAndCommentsBackward(comment);
    if (before != null && GoDocumentationProvider.getAfterComments(before).contains(comment)) {
      if (lastVisitedComment != null) lastVisitedComment.set(comment);
      return before;
    }
    PsiComment last = comment;
    PsiElement next = comment.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) {
      if (next instanceof PsiComment nextComment) last = nextComment;
      next = next.getNextSibling();
    }
    if (lastVisitedComment != null) lastVisitedComment.set(last);
    return next != null && GoDocumentationProvider.getUpperComments(next).contains(comment) ? next : null;
  }
}
