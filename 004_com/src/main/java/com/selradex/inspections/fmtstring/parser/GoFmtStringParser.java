package com.selradex.inspections.fmtstring.parser;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.Constant;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.OperandBased;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.Parameter;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringText;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringTextParsed;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits a format string of the fmt package into text, placeholders, escaped percents and bad placeholders, the way
 * fmt reads it: after '%' come the flags "#0+- ", an optional "[n]" index, the width (digits or '*'), then '.' and the
 * precision (an optional "[n]", digits or '*'; nothing means 0), an optional "[n]" index and the verb.
 */
public final class GoFmtStringParser {
  private static final String FLAGS = "#0+- ";

  private final @NotNull String myText;
  private int myOffset;
  private boolean myBadIndex;

  private GoFmtStringParser(@NotNull String text) {
    myText = text;
  }

  public static @NotNull List<GoFmtStringToken> parse(@NotNull String fmt) {
    return parse(fmt, false);
  }

  /**
   * With printedText, each text token is a GoFmtStringTextParsed and an escaped percent's text is the "%" it prints;
   * otherwise every token's text is its source in the format string.
   */
  public static @NotNull List<GoFmtStringToken> parse(@NotNull String fmt, boolean printedText) {
    return new GoFmtStringParser(fmt).tokens(printedText);
  }

  private @NotNull List<GoFmtStringToken> tokens(boolean printedText) {
    List<GoFmtStringToken> tokens = new ArrayList<>();
    int length = myText.length();
    while (myOffset < length) {
      int start = myOffset;
      int percent = myText.indexOf('%', start);
      if (percent != start) {
        int end = percent < 0 ? length : percent;
        String text = myText.substring(start, end);
        tokens.add(printedText ? new GoFmtStringTextParsed(start, end, text) : new GoFmtStringText(start, end, text));
        myOffset = end;
        continue;
      }
      tokens.add(placeholder(start, printedText));
    }
    return tokens;
  }

  private @NotNull GoFmtStringToken placeholder(int start, boolean printedText) {
    myOffset = start + 1;
    myBadIndex = false;
    int flagsStart = myOffset;
    while (myOffset < myText.length() && FLAGS.indexOf(myText.charAt(myOffset)) >= 0) myOffset++;
    String flags = myText.substring(flagsStart, myOffset);

    Integer index = index();
    Parameter width = null;
    if (at('*')) {
      myOffset++;
      width = new OperandBased(index);
      index = null;
    }
    else {
      Integer number = number();
      if (number != null) width = new Constant(number);
    }

    Parameter precision = null;
    if (at('.')) {
      myOffset++;
      if (index == null) index = index();
      if (at('*')) {
        myOffset++;
        precision = new OperandBased(index);
        index = null;
      }
      else {
        Integer number = number();
        precision = new Constant(number != null ? number : 0);
      }
    }
    if (index == null) index = index();

    if (myOffset >= myText.length()) {
      return new GoFmtStringBadPlaceholder(start, myText.length(), myText.substring(start));
    }
    int verbEnd = myOffset + Character.charCount(myText.codePointAt(myOffset));
    char verb = myText.charAt(myOffset);
    myOffset = verbEnd;
    String text = myText.substring(start, verbEnd);
    if (myBadIndex) return new GoFmtStringBadPlaceholder(start, verbEnd, text);
    if (verb == '%') return new GoFmtStringEscapedPercent(start, verbEnd, printedText ? "%" : text);
    return new GoFmtStringPlaceholder(start, verbEnd, text, flags, width, precision, index, verb);
  }

  private boolean at(char c) {
    return myOffset < myText.length() && myText.charAt(myOffset) == c;
  }

  /** A run of digits at the offset, or null where there is none. */
  private @Nullable Integer number() {
    int start = myOffset;
    while (myOffset < myText.length() && Character.isDigit(myText.charAt(myOffset))) myOffset++;
    if (myOffset == start) return null;
    try {
      return Integer.parseInt(myText.substring(start, myOffset));
    }
    catch (NumberFormatException e) {
      return Integer.MAX_VALUE;
    }
  }

  /** An operand index "[n]" at the offset, or null where there is none; a malformed one marks the placeholder bad. */
  private @Nullable Integer index() {
    if (!at('[')) return null;
    int close = myText.indexOf(']', myOffset);
    if (close < 0) {
      myBadIndex = true;
      myOffset++;
      return null;
    }
    myOffset++;
    Integer number = number();
    if (number == null || myOffset != close) {
      myBadIndex = true;
      myOffset = close + 1;
      return null;
    }
    myOffset = close + 1;
    return number;
  }
}
