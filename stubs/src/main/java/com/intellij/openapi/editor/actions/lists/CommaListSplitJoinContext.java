// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A list separated by commas, which also adds or removes the comma after the last element as {@link #getTrailingComma} says. */
public abstract class CommaListSplitJoinContext extends DefaultListSplitJoinContext {
  @Override
  protected boolean isSeparator(@NotNull PsiElement element) {
    return ",".equals(element.getText());
  }

  protected @NotNull TrailingComma getTrailingComma(@NotNull ListWithElements data, @NotNull JoinOrSplit mode, @NotNull PsiElement lastElement) {
    return TrailingComma.IGNORE;
  }

  @Override
  public @NotNull List<Pair<TextRange, String>> getReplacementsForSplitting(@NotNull ListWithElements data) {
    return withTrailingComma(data, JoinOrSplit.SPLIT, super.getReplacementsForSplitting(data));
  }

  @Override
  public @NotNull List<Pair<TextRange, String>> getReplacementsForJoining(@NotNull ListWithElements data) {
    return withTrailingComma(data, JoinOrSplit.JOIN, super.getReplacementsForJoining(data));
  }

  private List<Pair<TextRange, String>> withTrailingComma(ListWithElements data, JoinOrSplit mode, List<Pair<TextRange, String>> replacements) {
    PsiElement last = data.getElements().get(data.getElements().size() - 1);
    PsiElement lastWithComma = lastWithSeparator(data);
    boolean hasComma = lastWithComma != last;
    switch (getTrailingComma(data, mode, last)) {
      case ADD_IF_NOT_EXISTS -> {
        if (!hasComma) replacements.add(Pair.create(TextRange.from(last.getTextRange().getEndOffset(), 0), ","));
      }
      case REMOVE_IF_EXISTS -> {
        if (hasComma) replacements.add(Pair.create(TextRange.create(last.getTextRange().getEndOffset(), lastWithComma.getTextRange().getEndOffset()), ""));
      }
      case IGNORE -> { }
    }
    return replacements;
  }
}
