// Stand-in for the host platform: only what this project calls.
package com.intellij.json;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Splits JSON into punctuation, strings (a string left open runs to the line's end), numbers, keywords and white space. */
public class JsonLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override public int getState() { return 0; }

  @Override public @Nullable IElementType getTokenType() { return myTokenType; }

  @Override public int getTokenStart() { return myTokenStart; }

  @Override public int getTokenEnd() { return myTokenEnd; }

  @Override public @NotNull CharSequence getBufferSequence() { return myBuffer; }

  @Override public int getBufferEnd() { return myEnd; }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(myTokenStart);
    int i = myTokenStart + 1;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      token(TokenType.WHITE_SPACE, i);
      return;
    }
    switch (c) {
      case '{' -> token(JsonElementTypes.L_CURLY, i);
      case '}' -> token(JsonElementTypes.R_CURLY, i);
      case '[' -> token(JsonElementTypes.L_BRACKET, i);
      case ']' -> token(JsonElementTypes.R_BRACKET, i);
      case ',' -> token(JsonElementTypes.COMMA, i);
      case ':' -> token(JsonElementTypes.COLON, i);
      case '"' -> {
        while (i < myEnd && myBuffer.charAt(i) != '"' && myBuffer.charAt(i) != '\n') {
          i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
        }
        token(JsonElementTypes.DOUBLE_QUOTED_STRING, i < myEnd && myBuffer.charAt(i) == '"' ? i + 1 : i);
      }
      // Comments and single-quoted strings are not recognised in this stub: a slash or a single
      // quote becomes a bad character, while the host's JSON lexer yields comment and
      // single-quoted string tokens.
      default -> {
        if (c == '-' || Character.isDigit(c)) {
          while (i < myEnd && "0123456789.eE+-".indexOf(myBuffer.charAt(i)) >= 0) i++;
          token(JsonElementTypes.NUMBER, i);
        }
        else if (Character.isLetter(c)) {
          while (i < myEnd && Character.isLetterOrDigit(myBuffer.charAt(i))) i++;
          String word = myBuffer.subSequence(myTokenStart, i).toString();
          token(switch (word) {
            case "true" -> JsonElementTypes.TRUE;
            case "false" -> JsonElementTypes.FALSE;
            case "null" -> JsonElementTypes.NULL;
            // In this stub any other word is a bad character, while the host's JSON lexer gives it
            // an identifier token.
            default -> TokenType.BAD_CHARACTER;
          }, i);
        }
        else token(TokenType.BAD_CHARACTER, i);
      }
    }
  }

  private void token(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }
}
