/*
 * Feeds format strings straight to the parser and checks the tokens it returns. It checks their
 * kinds, start and end offsets and text, plus the flags, widths, precisions and argument indexes
 * of placeholders. It also checks inputs that yield bad placeholders, and the variant called with
 * a second true argument, where an escaped percent's text is a single percent sign.
 */
package com.selradex.inspections.fmtstring.parser;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.Constant;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.OperandBased;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringTextParsed;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The fmt format-string reader: text, placeholders with widths, precisions and indexes, escaped and bad ones. */
class GoFmtStringParserTest {
  private static String describe(List<GoFmtStringToken> tokens) {
    StringBuilder sb = new StringBuilder();
    for (GoFmtStringToken t : tokens) {
      // Each token prints as its short class name with start, end and text, for example
      // Placeholder[3,5:%d]. End offsets are exclusive, so "id=" spans 0 to 3.
      sb.append(t.getClass().getSimpleName().replace("GoFmtString", "")).append('[').append(t.getStart()).append(',')
        .append(t.getEnd()).append(':').append(t.getText()).append("] ");
    }
    return sb.toString().trim();
  }

  @Test
  void textPlaceholdersAndPercents() {
    // %-8.3f spans 7 to 13 and the trailing %% 13 to 15; the comma and space between are text.
    assertEquals("Text[0,3:id=] Placeholder[3,5:%d] Text[5,7:, ] Placeholder[7,13:%-8.3f] EscapedPercent[13,15:%%]",
                 describe(GoFmtStringParser.parse("id=%d, %-8.3f%%")));
    GoFmtStringPlaceholder p = (GoFmtStringPlaceholder)GoFmtStringParser.parse("%-8.3f").get(0);
    assertEquals('f', p.getVerb());
    assertEquals("-", p.getFlags());
    // A literal width and precision become Constant values, and with no bracketed index the verb
    // index stays null.
    assertEquals(8, ((Constant)p.getWidth()).getValue());
    assertEquals(3, ((Constant)p.getPrecision()).getValue());
    assertNull(p.getVerbIndex());
  }

  @Test
  void operandWidthsAndExplicitIndexes() {
    GoFmtStringPlaceholder p = (GoFmtStringPlaceholder)GoFmtStringParser.parse("%[3]*.[2]*[1]f").get(0);
    // In %[3]*.[2]*[1]f the width star takes operand 3, the precision star operand 2 and the verb
    // operand 1, kept as written.
    assertEquals(3, ((OperandBased)p.getWidth()).getIndex());
    assertEquals(2, ((OperandBased)p.getPrecision()).getIndex());
    assertEquals(1, p.getVerbIndex());
    GoFmtStringPlaceholder star = (GoFmtStringPlaceholder)GoFmtStringParser.parse("%*d").get(0);
    // A star without brackets is operand-based with a null index.
    assertNull(((OperandBased)star.getWidth()).getIndex());
    // A dot with no digits gives a constant precision of 0.
    assertEquals(0, ((Constant)((GoFmtStringPlaceholder)GoFmtStringParser.parse("%.f").get(0)).getPrecision()).getValue());
  }

  @Test
  void badPlaceholdersAndPrintedText() {
    // A percent at the end of the string is a bad placeholder, the token after the text 50.
    assertInstanceOf(GoFmtStringBadPlaceholder.class, GoFmtStringParser.parse("50%").get(1));
    // A non-numeric bracket index also makes the whole placeholder bad.
    assertInstanceOf(GoFmtStringBadPlaceholder.class, GoFmtStringParser.parse("%[x]d").get(0));
    assertEquals("Placeholder[0,2:%d]", describe(GoFmtStringParser.parse("%d")));
    List<GoFmtStringToken> printed = GoFmtStringParser.parse("a%%b", true);
    // With the second argument true, text comes back as a parsed-text token and %% keeps its
    // escaped kind.
    assertInstanceOf(GoFmtStringTextParsed.class, printed.get(0));
    assertInstanceOf(GoFmtStringEscapedPercent.class, printed.get(1));
    assertEquals("%", printed.get(1).getText());
  }
}
