package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits comment text into spaces (a run of white space), words (a run of letters, digits and underscores) and
 * punctuation (any other single character). The parser moves the offset back and forth to look ahead.
 */
final class GoCommentLexer {
  private final String myText;
  private int myOffset;

  GoCommentLexer(@NotNull String text) {
    myText = text;
  }

  int getOffset() {
    return myOffset;
  }

  void setOffset(int offset) {
    myOffset = offset;
  }

  /** The token at the offset, which then moves past it; null at the end of the text. */
  @Nullable GoCommentToken getNext() {
    int start = myOffset;
    if (start >= myText.length()) return null;
    char c = myText.charAt(start);
    GoCommentTokenType type;
    int end = start + 1;
    if (Character.isWhitespace(c)) {
      type = GoCommentTokenType.SPACE;
      while (end < myText.length() && Character.isWhitespace(myText.charAt(end))) end++;
    }
    else if (isWordChar(c)) {
      type = GoCommentTokenType.WORD;
      while (end < myText.length() && isWordChar(myText.charAt(end))) end++;
    }
    else {
      type = GoCommentTokenType.PUNCTUATION;
    }
    myOffset = end;
    return new GoCommentToken(type, new TextRange(start, end));
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }
}
