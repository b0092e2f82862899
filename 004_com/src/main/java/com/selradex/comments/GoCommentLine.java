/*
 * Describes one line of a Go comment, given by start and end offsets measured inside the comment's
 * own text. The constructor removes the comment markers, plus one space after "//", and keeps the
 * result as the line text. From that text it works out the blank flag and the indent, and
 * getListItemType detects bullet or numbered list markers. getRangeInDocument maps the offsets
 * back to document positions.
 */
package com.selradex.comments;

import com.selradex.GoParserDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentLine {
  private final PsiComment myComment;
  private final int myStartOffset;
  private final int myLineTextStartOffset;
  private final int myEndOffset;
  /** Line text with comment marker chars and, for line comments, one following space removed. */
  private final @NotNull String myLineText;
  /** Count of leading whitespace chars of the line text. */
  private final int myIndent;
  private final boolean myIsBlank;

  public GoCommentLine(@NotNull PsiComment comment, int startOffset, int endOffset) {
    myComment = comment;
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    String commentText = comment.getText();

    boolean isLineComment = myComment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT;
    int lineTextStartOffset = startOffset;
    if (lineTextStartOffset < 2) lineTextStartOffset = 2;
    // For "// foo" with offsets 0 to 6, the start becomes 2 and then 3, which gives "foo". Only a
    // single space is removed, so deeper indentation is kept and shows up in myIndent.
    if (isLineComment && lineTextStartOffset < commentText.length() && commentText.charAt(lineTextStartOffset) == ' ') { // line comment
      lineTextStartOffset += 1;
    }
    myLineTextStartOffset = lineTextStartOffset;

    int lineTextEndOffset = endOffset;
    if (endOffset == commentText.length() && !isLineComment && commentText.endsWith("*/")) { // general comment, last line
      lineTextEndOffset -= 2;
    }
    myLineText = commentText.substring(lineTextStartOffset, lineTextEndOffset);

    myIsBlank = myLineText.isBlank();

    // skipWhitespaceForward returns the index of the first non-whitespace char, which is the text
    // length for a blank line.
    myIndent = StringUtil.skipWhitespaceForward(myLineText, 0);
  }

  public @NotNull PsiComment getComment() {
    return myComment;
  }

  public @NotNull TextRange getRangeInDocument() {
    // The stored offsets are relative to the comment, so they are shifted by the comment's start
    // in the document.
    var range = TextRange.create(myStartOffset, myEndOffset).shiftRight(myComment.getTextRange().getStartOffset());
    return range;
  }

  public boolean isBlank() {
    return myIsBlank;
  }

  public int getLineTextStartOffset() {
    return myLineTextStartOffset;
  }

  public int getIndent() {
    return myIndent;
  }

  public @NotNull String getLineText() {
    return myLineText;
  }

  public @NotNull String getTrimmedLineText() {
    String s = myLineText.trim();
    return s;
  }

  boolean isIndentedWithTab() {
    return !myLineText.isEmpty() && myLineText.charAt(0) == '\t';
  }

  public @Nullable GoCommentListItemType getListItemType() {
    String text = StringUtil.trim(myLineText);
    if (text.isEmpty()) {
      return null;
    }

    char firstChar = text.charAt(0);

    // unnumbered item
    if (firstChar == '*' || firstChar == '+' || firstChar == '-' || firstChar == '•') {
      // A lone marker such as "-" is not a list item. The marker must be followed by a space or a
      // tab.
      if (text.length() == 1) {
        return null;
      }
      char secondChar = text.charAt(1);
      if (secondChar == ' ' || secondChar == '\t') {
        return new GoCommentListItemType(null);
      }
    }

    // numbered item
    if (StringUtil.isDecimalDigit(firstChar)) {
      int i = 1;
      while (i < text.length() && StringUtil.isDecimalDigit(text.charAt(i))) {
        i += 1;
      }
      // The check needs at least one char after the "." or ")". For "12. x", i stops at 2, which
      // is below 4, and the char there is '.', so the numeric value is "12". A bare "1." gives
      // null.
      if (i < text.length() - 1) {
        char afterNumber = text.charAt(i);
        if (afterNumber == '.' || afterNumber == ')') {
          return new GoCommentListItemType(text.substring(0, i));
        }
      }
    }

    return null;
  }

  @Override
  public String toString() {
    return "{'" + myLineText + "', indent: " + myIndent + "}";
  }
}
