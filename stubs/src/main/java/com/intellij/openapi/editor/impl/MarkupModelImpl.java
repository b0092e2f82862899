// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the highlighters added; nothing is painted. */
public class MarkupModelImpl implements MarkupModel {
  public static final com.intellij.openapi.util.Key<MarkupModelImpl> KEY = com.intellij.openapi.util.Key.create("MarkupModelImpl");
  private final List<RangeHighlighter> highlighters = new CopyOnWriteArrayList<>();

  @Override
  public RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area) {
    // The highlighter keeps the offsets given, so edits do not move it; in the platform a
    // highlighter is a range marker that follows the text.
    RangeHighlighter h = new RangeHighlighter(startOffset, endOffset, layer, attributes, area);
    highlighters.add(h);
    return h;
  }

  @Override
  public void removeAllHighlighters() { highlighters.clear(); }

  @Override
  public List<RangeHighlighter> getAllHighlighters() { return List.copyOf(highlighters); }
}
