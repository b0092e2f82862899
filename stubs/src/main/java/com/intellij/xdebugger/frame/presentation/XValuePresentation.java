// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame.presentation;

/** How a value is shown: its type, the separator after the name, and its text handed to a renderer. */
public abstract class XValuePresentation {
  public static final String DEFAULT_SEPARATOR = " = ";

  public String getType() { return null; }

  public String getSeparator() { return DEFAULT_SEPARATOR; }

  public abstract void renderValue(XValueTextRenderer renderer);

  /** Receives the pieces of a value's text, each in its kind. */
  public interface XValueTextRenderer {
    void renderValue(String value);

    void renderStringValue(String value);

    void renderNumericValue(String value);

    void renderKeywordValue(String value);

    void renderComment(String comment);

    void renderSpecialSymbol(String symbol);

    void renderError(String error);
  }
}
