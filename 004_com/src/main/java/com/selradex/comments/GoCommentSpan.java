/*
 * Collects consecutive comment lines into one span while tracking indentation facts and the
 * document range the lines cover. The type starts as TEXT and is set later through setType.
 * addLine must be called in document order, because the range keeps the first line's start and
 * extends to the most recent line's end.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentSpan {
  private final List<GoCommentLine> myLines = new ArrayList<>();
  private GoCommentSpanType myType = GoCommentSpanType.TEXT;
  private boolean myIsBlankLinesSpan = true;
  /**
   * Stays null until a non-blank line arrives, so a span of only blank lines reports no indent.
   */
  private @Nullable Integer myMinCommonIndent;
  private boolean myHasLinesWithIncreasedIndent;
  private boolean myHasLinesWithTabIndent = false;
  private boolean myAllLinesWithTabIndent = true;
  private TextRange myRangeInDocument = TextRange.EMPTY_RANGE;

  void addLine(@NotNull GoCommentLine line) {
    myLines.add(line);

    TextRange lineRangeInDocument = line.getRangeInDocument();
    // An identity check against the shared EMPTY_RANGE marks the first line added.
    if (myRangeInDocument == TextRange.EMPTY_RANGE) {
      myRangeInDocument = lineRangeInDocument;
    }
    else {
      myRangeInDocument = TextRange.create(myRangeInDocument.getStartOffset(), lineRangeInDocument.getEndOffset());
    }

    if (!line.isBlank()) {
      myMinCommonIndent = myMinCommonIndent != null ? Math.min(myMinCommonIndent, line.getIndent()) : line.getIndent();
      // Checked against the minimum known so far, so indents 2 then 4 set this flag.
      myHasLinesWithIncreasedIndent |= line.getIndent() > myMinCommonIndent;
      myHasLinesWithTabIndent |= line.isIndentedWithTab();
      myAllLinesWithTabIndent &= line.isIndentedWithTab();
    }
    myIsBlankLinesSpan = myIsBlankLinesSpan && line.isBlank();
  }

  public @NotNull List<GoCommentLine> getLines() {
    return myLines;
  }

  boolean hasLinesWithIncreasedIndent() {
    // Mixed tab and non-tab indentation also counts as increased indent, even when the numeric
    // indents are equal.
    return myHasLinesWithIncreasedIndent || (myHasLinesWithTabIndent && !myAllLinesWithTabIndent);
  }

  public int getMinCommonIndent() {
    return myMinCommonIndent != null ? myMinCommonIndent : 0;
  }

  public boolean isBlank() {
    // An empty span is not blank, even though myIsBlankLinesSpan starts as true.
    return !myLines.isEmpty() && myIsBlankLinesSpan;
  }

  boolean isIndented(int commonBlockIndent) {
    // False when there is no non-blank line; a minimum indent of 4 against a block indent of 2
    // gives true.
    return myMinCommonIndent != null && myMinCommonIndent > commonBlockIndent;
  }

  boolean isIndentedWithTab() {
    return !myLines.isEmpty() && !isBlank() && ContainerUtil.all(myLines, line -> line.isBlank() || line.isIndentedWithTab());
  }

  public @NotNull GoCommentSpanType getType() {
    return myType;
  }

  public void setType(@NotNull GoCommentSpanType type) {
    myType = type;
  }

  @NotNull
  TextRange getRangeInDocument() {
    return myRangeInDocument;
  }

  @Override
  public String toString() {
    GoCommentLine firstLine = ContainerUtil.getFirstItem(myLines);
    String firstLineText = firstLine != null ? firstLine.getLineText().trim() : null;
    return "{" + (firstLineText != null ? "'" + firstLineText + "', " : "") + "line count: " + myLines.size() + ", indent: " + myMinCommonIndent + "}";
  }
}
