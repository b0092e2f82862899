// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

/** The text of a presentation, as the tree shows it in one line. */
public final class XValuePresentationUtil {
  private XValuePresentationUtil() { }

  /** The value's text: its pieces one after the other, a string value in quotes. */
  public static String computeValueText(XValuePresentation presentation) {
    StringBuilder text = new StringBuilder();
    presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
      @Override public void renderValue(String value) { text.append(value); }
      @Override public void renderStringValue(String value) { text.append('"').append(value).append('"'); }
      @Override public void renderNumericValue(String value) { text.append(value); }
      @Override public void renderKeywordValue(String value) { text.append(value); }
      @Override public void renderComment(String comment) { text.append(comment); }
      @Override public void renderSpecialSymbol(String symbol) { text.append(symbol); }
      @Override public void renderError(String error) { text.append(error); }
    });
    return text.toString();
  }
}
