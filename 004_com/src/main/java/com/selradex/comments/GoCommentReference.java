package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;

/**
 * A reference from a range of a comment's text (a doc link, a text link). Soft: a comment that names nothing real is
 * not an error; searches and rename that must leave comments alone tell these references apart by their class.
 */
public abstract class GoCommentReference extends PsiReferenceBase<PsiComment> {
  protected GoCommentReference(@NotNull PsiComment element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement, true);
  }
}
