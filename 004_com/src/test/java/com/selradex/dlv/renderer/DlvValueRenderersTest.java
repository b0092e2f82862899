/*
 * Feeds each renderer a hand-made DlvXValue, with no Delve behind it, and a node that ignores what
 * it is given. The render helper then flattens the resulting presentation into "kind:text" pieces
 * joined by "|", followed by the type in parentheses, so one string shows both how the value is
 * rendered and what it is.
 */
package com.selradex.dlv.renderer;

import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.selradex.dlv.DlvXValue;
import com.selradex.dlv.protocol.DlvApi;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The value renderers' rules: hexadecimal integers, durations with their readable form, unreadable values. */
class DlvValueRenderersTest {
  /**
   * The renderers need a node to call but nothing is read from it; the presentation is taken from
   * the returned promise.
   */
  private static final XValueNode NODE = (icon, presentation, hasChildren) -> { };

  private static DlvXValue value(String type, int kind, String text) {
    DlvApi.Variable variable = new DlvApi.Variable();
    variable.name = "v";
    variable.type = type;
    variable.kind = kind;
    variable.value = text;
    return new DlvXValue(variable, null, 0, -1);
  }

  /** The pieces a presentation renders, as "kind:text" joined by "|". */
  private static String render(DlvValueRenderer renderer, DlvXValue value) throws Exception {
    XValuePresentation presentation = renderer.getPresentation(NODE, value).blockingGet(10_000);
    StringBuilder out = new StringBuilder();
    presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
      // The "|" goes only between pieces, so a single piece has no separator.
      private void add(String kind, String text) { out.append(out.isEmpty() ? "" : "|").append(kind).append(':').append(text); }
      @Override public void renderValue(String value) { add("value", value); }
      @Override public void renderStringValue(String value) { add("string", value); }
      @Override public void renderNumericValue(String value) { add("number", value); }
      @Override public void renderKeywordValue(String value) { add("keyword", value); }
      @Override public void renderComment(String comment) { add("comment", comment); }
      @Override public void renderSpecialSymbol(String symbol) { }
      @Override public void renderError(String error) { add("error", error); }
    });
    return out + " (" + presentation.getType() + ")";
  }

  @Test
  void hexRendererWrapsUnsignedAndKeepsNonNumbers() throws Exception {
    DlvHexValueRenderer hex = new DlvHexValueRenderer();
    // 255 becomes 0xFF, in upper-case hex digits.
    assertEquals("number:0xFF (int)", render(hex, value("int", 2, "255")));
    // 18446744073709551615 is 2^64 - 1, too large for a signed long, and is shown as sixteen F
    // digits.
    assertEquals("number:0xFFFFFFFFFFFFFFFF (uint64)", render(hex, value("uint64", 11, "18446744073709551615")));
    // Text that is not a number is kept unchanged.
    assertEquals("number:? (int)", render(hex, value("int", 2, "?")));
    assertTrue(hex.isApplicable(value("int", 2, "1")));
    assertFalse(hex.isApplicable(value("string", 24, "x")));
  }

  @Test
  void durationShowsReadableForm() throws Exception {
    DlvDurationValueRenderer duration = new DlvDurationValueRenderer();
    // 3723500000000 ns is 3723.5 s, which is 3600 s + 120 s + 3.5 s, shown as "1h2m3.5s".
    assertEquals("number:3723500000000|comment:1h2m3.5s (time.Duration)", render(duration, value("time.Duration", 6, "3723500000000")));
    // When the value is shown as a named constant, the nanosecond count inside the parentheses is
    // used.
    assertEquals("number:1000000000|comment:1s (time.Duration)", render(duration, value("time.Duration", 6, "Second (1000000000)")));
    // 1500 ns is 1.5 microseconds, shown with the micro sign.
    assertEquals("number:1500|comment:1.5\u00b5s (time.Duration)", render(duration, value("time.Duration", 6, "1500")));
    // A negative count keeps its sign: -5000000 ns is -5ms.
    assertEquals("number:-5000000|comment:-5ms (time.Duration)", render(duration, value("time.Duration", 6, "-5000000")));
  }

  @Test
  void unreadableShowsReason() throws Exception {
    DlvXValue broken = value("*int", 22, "");
    // Setting the unreadable reason is what makes the value unreadable; the renderer then shows
    // that reason as an error.
    broken.getVariable().unreadable = "could not read memory";
    assertTrue(broken.isUnreadable());
    assertEquals("error:could not read memory (*int)", render(new DlvUnreadableValueRenderer(), broken));
  }
}
