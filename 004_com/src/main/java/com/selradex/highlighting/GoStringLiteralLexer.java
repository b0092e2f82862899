package com.selradex.highlighting;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits the text of an interpreted Go string or rune literal into plain runs and escape sequences: a valid
 * escape ({@code \n}, {@code \x41}, {@code \u00e9}, {@code \U0001F600}, {@code \101} …) is a
 * {@link StringEscapesTokenTypes#VALID_STRING_ESCAPE_TOKEN}; a hex or Unicode escape without its digits an
 * {@link StringEscapesTokenTypes#INVALID_UNICODE_ESCAPE_TOKEN}; a backslash before any other character an
 * {@link StringEscapesTokenTypes#INVALID_CHARACTER_ESCAPE_TOKEN}. Ranges are offsets in the text.
 */
public class GoStringLiteralLexer {
  private final CharSequence myText;
  private final IElementType myPlainTokenType;
  private int myStart;
  private int myEnd;
  private IElementType myTokenType;

  public GoStringLiteralLexer(@NotNull CharSequence text, @NotNull IElementType plainTokenType) {
    myText = text;
    myPlainTokenType = plainTokenType;
    myEnd = 0;
    advance();
  }

  /** The type of the current token, null past the end. */
  @Nullable
  public IElementType getTokenType() {
    return myTokenType;
  }

  @NotNull
  public TextRange getTokenRange() {
    return new TextRange(myStart, myEnd);
  }

  @NotNull
  public String getTokenText() {
    return myText.subSequence(myStart, myEnd).toString();
  }

  public void advance() {
    myStart = myEnd;
    int length = myText.length();
    if (myStart >= length) {
      myTokenType = null;
      return;
    }
    if (myText.charAt(myStart) != '\\') {
      int i = myStart;
      while (i < length && myText.charAt(i) != '\\') i++;
      myEnd = i;
      myTokenType = myPlainTokenType;
      return;
    }
    if (myStart + 1 >= length) {
      myEnd = length;
      myTokenType = StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
      return;
    }
    char c = myText.charAt(myStart + 1);
    switch (c) {
      case 'x' -> hexEscape(2);
      case 'u' -> hexEscape(4);
      case 'U' -> hexEscape(8);
      case 'a', 'b', 'f', 'n', 'r', 't', 'v', '\\', '\'', '"' -> {
        myEnd = myStart + 2;
        myTokenType = StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
      }
      default -> {
        if (c >= '0' && c <= '9') {
          // up to three digits; whether they make an octal value is for the checker to say
          int i = myStart + 1;
          while (i < length && i < myStart + 4 && Character.isDigit(myText.charAt(i))) i++;
          myEnd = i;
          myTokenType = StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
        }
        else {
          myEnd = myStart + 2;
          myTokenType = StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
        }
      }
    }
  }

  private void hexEscape(int digits) {
    int i = myStart + 2;
    int length = myText.length();
    while (i < length && i < myStart + 2 + digits && isHex(myText.charAt(i))) i++;
    myEnd = i;
    myTokenType = i == myStart + 2 + digits ? StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN
                                            : StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
  }

  private static boolean isHex(char c) {
    return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
  }
}
