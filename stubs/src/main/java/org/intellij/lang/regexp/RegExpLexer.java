// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

/**
 * Splits a regular expression into escapes, meta characters and plain characters, with the dialect's capabilities
 * deciding what its escapes, brackets and braces may be.
 */
public class RegExpLexer extends LexerBase {
  private final EnumSet<RegExpCapability> myCapabilities;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** Open brackets of a character class; inside one, only "]", "-", "^" at the start, POSIX classes and escapes mean more than themselves. */
  private int myClassDepth;
  private boolean myClassStart;

  public RegExpLexer(@NotNull EnumSet<RegExpCapability> capabilities) {
    myCapabilities = capabilities;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myClassDepth = initialState;
    advance();
  }

  @Override public int getState() { return myClassDepth; }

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
    boolean classStart = myClassStart;
    myClassStart = false;
    char c = myBuffer.charAt(myTokenStart);
    int next = myTokenStart + 1;
    if (c == '\\') {
      lexEscape();
      return;
    }
    if (myClassDepth > 0) {
      if (c == '[' && myCapabilities.contains(RegExpCapability.POSIX_BRACKET_EXPRESSIONS) && next < myEnd && myBuffer.charAt(next) == ':') {
        int close = indexOf(":]", next + 1);
        if (close > 0) {
          token(RegExpTT.POSIX_CLASS, close + 2);
          return;
        }
      }
      if (c == ']' && !classStart) {
        myClassDepth--;
        token(RegExpTT.CLASS_END, next);
      }
      else if (c == '^' && classStart) {
        myClassStart = true;
        token(RegExpTT.CARET, next);
      }
      else if (c == '-' && !classStart) token(RegExpTT.MINUS, next);
      else token(RegExpTT.CHARACTER, next);
      return;
    }
    switch (c) {
      case '[' -> {
        myClassDepth++;
        myClassStart = true;
        token(RegExpTT.CLASS_BEGIN, next);
      }
      // A "(" is always GROUP_BEGIN, so "(?:" gives a group start and then a QUANTIFIER, whereas
      // the platform lexer has its own tokens for non-capturing groups and lookarounds.
      case '(' -> token(RegExpTT.GROUP_BEGIN, next);
      case ')' -> token(RegExpTT.GROUP_END, next);
      case '|' -> token(RegExpTT.UNION, next);
      case '.' -> token(RegExpTT.DOT, next);
      case '^' -> token(RegExpTT.CARET, next);
      case '$' -> token(RegExpTT.DOLLAR, next);
      // Here all three signs share one QUANTIFIER type, and "+?" gives two of them, whereas the
      // platform uses separate STAR, PLUS and QUEST tokens.
      case '*', '+', '?' -> token(RegExpTT.QUANTIFIER, next);
      case '{' -> {
        int close = indexOf("}", next);
        // A repetition such as "{2,5}" becomes a single QUANTIFIER up to the "}", whereas the
        // platform splits it into brace, NUMBER and COMMA tokens.
        if (close > 0 && isRepetition(next, close)) token(RegExpTT.QUANTIFIER, close + 1);
        else token(myCapabilities.contains(RegExpCapability.DANGLING_METACHARACTERS) ? RegExpTT.CHARACTER : RegExpTT.LBRACE, next);
      }
      case '}' -> token(myCapabilities.contains(RegExpCapability.DANGLING_METACHARACTERS) ? RegExpTT.CHARACTER : RegExpTT.RBRACE, next);
      case ']' -> token(myCapabilities.contains(RegExpCapability.DANGLING_METACHARACTERS) ? RegExpTT.CHARACTER : RegExpTT.CLASS_END, next);
      default -> token(RegExpTT.CHARACTER, next);
    }
  }

  private void lexEscape() {
    int at = myTokenStart + 1;
    if (at >= myEnd) {
      token(RegExpTT.BAD_ESCAPE, at);
      return;
    }
    char c = myBuffer.charAt(at);
    if (c == 'p' || c == 'P') {
      int nameStart = at + 1;
      if (nameStart < myEnd && myBuffer.charAt(nameStart) == '{') {
        int close = indexOf("}", nameStart + 1);
        boolean negated = nameStart + 1 < myEnd && myBuffer.charAt(nameStart + 1) == '^';
        if (close > 0 && (!negated || myCapabilities.contains(RegExpCapability.CARET_NEGATED_PROPERTIES))) {
          token(RegExpTT.PROPERTY, close + 1);
        }
        else token(RegExpTT.BAD_ESCAPE, nameStart);
      }
      else if (nameStart < myEnd && myCapabilities.contains(RegExpCapability.UNICODE_CATEGORY_SHORTHAND)) {
        token(RegExpTT.PROPERTY, nameStart + 1);
      }
      else token(RegExpTT.BAD_ESCAPE, nameStart);
      return;
    }
    if (c == 'x') {
      int digits = at + 1;
      if (digits < myEnd && myBuffer.charAt(digits) == '{' && myCapabilities.contains(RegExpCapability.EXTENDED_UNICODE_CHARACTER)) {
        int close = indexOf("}", digits + 1);
        token(close > 0 ? RegExpTT.HEX_CHAR : RegExpTT.BAD_ESCAPE, close > 0 ? close + 1 : digits);
      }
      else {
        int end = digits;
        while (end < myEnd && end < digits + 2 && Character.digit(myBuffer.charAt(end), 16) >= 0) end++;
        token(end == digits + 2 ? RegExpTT.HEX_CHAR : RegExpTT.BAD_ESCAPE, end);
      }
      return;
    }
    if (c >= '0' && c <= '7' && (c == '0' || myCapabilities.contains(RegExpCapability.OCTAL_NO_LEADING_ZERO))) {
      int end = at;
      while (end < myEnd && end < at + 3 && myBuffer.charAt(end) >= '0' && myBuffer.charAt(end) <= '7') end++;
      token(RegExpTT.OCT_CHAR, end);
      return;
    }
    // An escape such as "\1" ends up here as ESC_SEQUENCE, or as OCT_CHAR when
    // OCTAL_NO_LEADING_ZERO is set, whereas the platform lexes back references as BACKREF.
    token(RegExpTT.ESC_SEQUENCE, at + 1);
  }

  private boolean isRepetition(int from, int to) {
    if (from == to) return false;
    for (int i = from; i < to; i++) {
      char c = myBuffer.charAt(i);
      if (!Character.isDigit(c) && c != ',') return false;
    }
    return Character.isDigit(myBuffer.charAt(from));
  }

  private int indexOf(String s, int from) {
    for (int i = from; i + s.length() <= myEnd; i++) {
      if (myBuffer.subSequence(i, i + s.length()).toString().equals(s)) return i;
    }
    return -1;
  }

  private void token(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = Math.min(end, myEnd);
  }
}
