// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.markup;

import java.util.List;

/** The highlighters added to an editor. */
public interface MarkupModel {
  RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area);

  void removeAllHighlighters();

  List<RangeHighlighter> getAllHighlighters();
}
