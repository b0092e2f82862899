// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.List;

/** Finds the parts of a console line to highlight or link. */
public interface Filter {
  Result applyFilter(String line, int entireLength);

  /** One highlighted or linked range of the console text, by offsets in the whole text. */
  class ResultItem {
    private final int myHighlightStartOffset;
    private final int myHighlightEndOffset;
    private final HyperlinkInfo myHyperlinkInfo;
    private final TextAttributes myHighlightAttributes;
    private final TextAttributes myFollowedHyperlinkAttributes;

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      this(highlightStartOffset, highlightEndOffset, hyperlinkInfo, null, null);
    }

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo,
                      TextAttributes highlightAttributes, TextAttributes followedHyperlinkAttributes) {
      myHighlightStartOffset = highlightStartOffset;
      myHighlightEndOffset = highlightEndOffset;
      myHyperlinkInfo = hyperlinkInfo;
      myHighlightAttributes = highlightAttributes;
      myFollowedHyperlinkAttributes = followedHyperlinkAttributes;
    }

    public int getHighlightStartOffset() { return myHighlightStartOffset; }

    public int getHighlightEndOffset() { return myHighlightEndOffset; }

    public HyperlinkInfo getHyperlinkInfo() { return myHyperlinkInfo; }

    public TextAttributes getHighlightAttributes() { return myHighlightAttributes; }

    public TextAttributes getFollowedHyperlinkAttributes() { return myFollowedHyperlinkAttributes; }
  }

  /** What a filter found on a line: one range, or several. */
  class Result extends ResultItem {
    private final List<ResultItem> myItems;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      super(highlightStartOffset, highlightEndOffset, hyperlinkInfo);
      myItems = null;
    }

    public Result(List<ResultItem> items) {
      super(items.isEmpty() ? 0 : items.get(0).getHighlightStartOffset(), items.isEmpty() ? 0 : items.get(0).getHighlightEndOffset(),
            items.isEmpty() ? null : items.get(0).getHyperlinkInfo());
      myItems = List.copyOf(items);
    }

    public List<ResultItem> getResultItems() { return myItems != null ? myItems : List.of(this); }
  }
}
