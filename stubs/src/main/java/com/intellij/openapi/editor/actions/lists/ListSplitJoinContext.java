// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language's kind of list that the split and join intentions work on (registered as {@code listSplitJoinContext}). */
public interface ListSplitJoinContext {
  LanguageExtension<ListSplitJoinContext> EXTENSION = new LanguageExtension<>("com.intellij.listSplitJoinContext");

  /** The list around the element, or null where the element is in no list of this kind. */
  @Nullable ListWithElements extractData(@NotNull PsiElement context);

  boolean isSplitAvailable(@NotNull ListWithElements data);

  boolean isJoinAvailable(@NotNull ListWithElements data);

  @NotNull String getSplitText(@NotNull ListWithElements data);

  @NotNull String getJoinText(@NotNull ListWithElements data);

  /** The edits that split the list, in any order; none overlap. */
  @NotNull List<Pair<TextRange, String>> getReplacementsForSplitting(@NotNull ListWithElements data);

  /** The edits that join the list, in any order; none overlap. */
  @NotNull List<Pair<TextRange, String>> getReplacementsForJoining(@NotNull ListWithElements data);
}
