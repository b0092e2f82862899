/*
 * Comment reference over a range of a comment whose target is fixed at construction: resolve does
 * no lookup and always returns the link definition it was given.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoCommentTextLinkReference extends GoCommentReference {
  private final GoLinkDefinition myLinkDefinition;

  public GoCommentTextLinkReference(@NotNull PsiComment element,
                                    @NotNull TextRange rangeInElement,
                                    @NotNull GoLinkDefinition linkDefinition) {
    super(element, rangeInElement);
    myLinkDefinition = linkDefinition;
  }

  @Override
  public @NotNull PsiElement resolve() {
    return myLinkDefinition;
  }
}
