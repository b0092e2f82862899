// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** Adds temporary highlights to an editor, in its markup model. */
public class HighlightManager {
  private static final HighlightManager INSTANCE = new HighlightManager();
  /** The layer of search highlights: just below the selection's. */
  private static final int SEARCH_LAYER = 5999;

  public static HighlightManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void addRangeHighlight(@NotNull Editor editor, int startOffset, int endOffset, @NotNull TextAttributesKey attributesKey,
                                boolean hideByTextChange, boolean hideByAnyKey, @Nullable Collection<? super RangeHighlighter> outHighlighters) {
    RangeHighlighter highlighter = editor.getMarkupModel().addRangeHighlighter(startOffset, endOffset, SEARCH_LAYER, null,
                                                                               HighlighterTargetArea.EXACT_RANGE);
    if (outHighlighters != null) outHighlighters.add(highlighter);
  }
}
