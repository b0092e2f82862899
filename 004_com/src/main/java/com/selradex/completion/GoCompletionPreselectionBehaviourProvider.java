/*
 * Decides whether the first completion item should be preselected. It always preselects for
 * explicitly invoked completion, but not for an automatic popup while the caret sits in an empty
 * composite literal such as the braces of T{}.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoLiteralValue;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionPreselectionBehaviourProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoCompletionPreselectionBehaviourProvider extends CompletionPreselectionBehaviourProvider {
  @Override
  public boolean shouldPreselectFirstSuggestion(@NotNull CompletionParameters parameters) {
    return !parameters.isAutoPopup() || !isInEmptyLiteral(parameters.getOriginalPosition());
  }

  private static boolean isInEmptyLiteral(@Nullable PsiElement position) {
    if (position == null) return false;
    // The original position must be the closing brace itself and must directly follow the opening
    // brace, so a literal with any content between the braces does not match.
    if (position.getNode().getElementType() != GoTypes.RBRACE) return false;

    PsiElement prev = position.getPrevSibling();
    if (prev == null || prev.getNode().getElementType() != GoTypes.LBRACE) return false;

    return position.getParent() instanceof GoLiteralValue;
  }
}
