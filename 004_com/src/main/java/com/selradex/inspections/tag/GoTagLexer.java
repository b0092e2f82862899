package com.selradex.inspections.tag;

import com.selradex.inspections.GoBaseLexer;
import com.intellij.psi.TokenType;

/**
 * Splits a struct tag into whitespace, keys (runs of anything but whitespace, colons and quotes), colons and values
 * (a double-quoted string with backslash escapes; an unclosed one runs to the end).
 */
public final class GoTagLexer extends GoBaseLexer {
  @Override
  public void advance() {
    if (myOffset >= myEndOffset) {
      myToken = null;
      return;
    }
    char c = getBufferSequence().charAt(myOffset);
    int end = myOffset + 1;
    if (Character.isWhitespace(c)) {
      while (end < myEndOffset && Character.isWhitespace(getBufferSequence().charAt(end))) end++;
      consumeToken(myOffset, end, TokenType.WHITE_SPACE);
    }
    else if (c == ':') {
      consumeToken(myOffset, end, GoTagToken.COLON);
    }
    else if (c == '"') {
      while (end < myEndOffset) {
        char ch = getBufferSequence().charAt(end++);
        if (ch == '\\' && end < myEndOffset) end++;
        else if (ch == '"') break;
      }
      consumeToken(myOffset, end, GoTagToken.VALUE);
    }
    else {
      while (end < myEndOffset && isKeyChar(getBufferSequence().charAt(end))) end++;
      consumeToken(myOffset, end, GoTagToken.KEY);
    }
  }

  private static boolean isKeyChar(char c) {
    return !Character.isWhitespace(c) && c != ':' && c != '"';
  }
}
