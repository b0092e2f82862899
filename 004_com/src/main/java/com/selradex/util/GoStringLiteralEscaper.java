/*
 * Decodes the text of a Go string literal while recording, for each decoded character, where it
 * came from in the literal, so that offsets in the value can be mapped back into the host. Raw
 * literals lose only their carriage returns; interpreted literals have each backslash escape
 * turned into its code point. decode fills myOffsets and myDecodedLength, and getOffsetInHost
 * reads them, running decode first if it has not run yet.
 */
package com.selradex.util;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;

import org.jetbrains.annotations.NotNull;

/**
 * Maps a Go string literal's text to its value and back: an interpreted literal ("...") has its
 * escape sequences decoded, a raw literal (`...`) only loses its carriage returns. Offsets of the
 * decoded text map back to offsets in the literal.
 */
public class GoStringLiteralEscaper extends LiteralTextEscaper<GoStringLiteral> {
  /**
   * For each decoded character (and one past the end), its offset in the decoded range of the host.
   */
  private int[] myOffsets;
  /**
   * How many entries of myOffsets are valid; when decode fails, this is the length of the prefix
   * decoded before the bad escape.
   */
  private int myDecodedLength;

  public GoStringLiteralEscaper(@NotNull GoStringLiteral host) {
    super(host);
  }

  private boolean isRaw() {
    return myHost.getRawString() != null;
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    // The decoded text is never longer than the source, so one slot per source character plus one
    // end slot is enough.
    myOffsets = new int[text.length() + 1];
    int out = 0;
    if (isRaw()) {
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        // A dropped '\r' gets no entry, so the next kept character maps to its own position just
        // past it.
        if (c == '\r') continue;
        outChars.append(c);
        myOffsets[out++] = i;
      }
      myOffsets[out] = text.length();
      myDecodedLength = out;
      return true;
    }
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c != '\\') {
        outChars.append(c);
        myOffsets[out++] = i;
        i++;
        continue;
      }
      // The position and length are recorded before the escape is parsed, so every early false
      // return leaves a usable mapping for the prefix.
      myOffsets[out] = i;
      myDecodedLength = out;
      // A backslash at the very end has nothing to escape.
      if (i + 1 >= text.length()) return false;
      char e = text.charAt(i + 1);
      int length;
      int codePoint;
      switch (e) {
        case 'a' -> { codePoint = 0x07; length = 2; }
        case 'b' -> { codePoint = '\b'; length = 2; }
        case 'f' -> { codePoint = '\f'; length = 2; }
        case 'n' -> { codePoint = '\n'; length = 2; }
        case 'r' -> { codePoint = '\r'; length = 2; }
        case 't' -> { codePoint = '\t'; length = 2; }
        case 'v' -> { codePoint = 0x0B; length = 2; }
        case '\\', '"', '\'' -> { codePoint = e; length = 2; }
        case 'x', 'u', 'U' -> {
          int digits = e == 'x' ? 2 : e == 'u' ? 4 : 8;
          if (i + 2 + digits > text.length()) return false;
          try {
            // For example, "\x41" parses "41" in base 16 to 65 and consumes 4 characters.
            codePoint = Integer.parseInt(text.substring(i + 2, i + 2 + digits), 16);
          }
          catch (NumberFormatException ex) {
            return false;
          }
          length = 2 + digits;
        }
        default -> {
          // The octal form is a backslash and three octal digits, as in "\101" giving 65; a later
          // digit such as '9' makes parseInt throw.
          if (e < '0' || e > '7' || i + 4 > text.length()) return false;
          try {
            codePoint = Integer.parseInt(text.substring(i + 1, i + 4), 8);
          }
          catch (NumberFormatException ex) {
            return false;
          }
          length = 4;
        }
      }
      // Rejects values beyond Unicode, such as "\U00110000".
      if (!Character.isValidCodePoint(codePoint)) return false;
      int before = outChars.length();
      outChars.appendCodePoint(codePoint);
      // A supplementary code point appends two chars, and both map to the escape's start.
      for (int k = before; k < outChars.length(); k++) myOffsets[out++] = i;
      i += length;
    }
    myOffsets[out] = text.length();
    myDecodedLength = out;
    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    // Decodes into a throwaway builder only to build the offset table.
    if (myOffsets == null) decode(rangeInsideHost, new StringBuilder());
    if (offsetInDecoded < 0 || offsetInDecoded > myDecodedLength) return -1;
    // The min keeps the end entry inside the range before it is shifted to host coordinates.
    return Math.min(myOffsets[offsetInDecoded], rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
  }

  /**
   * The text between the quotes.
   */
  @Override
  public @NotNull TextRange getRelevantTextRange() {
    String text = myHost.getText();
    if (text.length() >= 2 && text.charAt(0) == text.charAt(text.length() - 1) && (text.charAt(0) == '"' || text.charAt(0) == '`')) {
      return new TextRange(1, text.length() - 1);
    }
    // An unterminated literal such as "abc skips only the opening quote; text with no quote keeps
    // its whole range.
    return text.length() >= 1 && (text.charAt(0) == '"' || text.charAt(0) == '`') ? new TextRange(1, text.length()) : TextRange.from(0, text.length());
  }

  /**
   * An interpreted literal is one line; a raw literal may span lines.
   */
  @Override
  public boolean isOneLine() {
    return !isRaw();
  }
}
