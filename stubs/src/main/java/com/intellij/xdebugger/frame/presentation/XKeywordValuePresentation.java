// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame.presentation;

/** A keyword of the language (true, nil …). */
public class XKeywordValuePresentation extends XValuePresentation {
  private final String myValue;

  public XKeywordValuePresentation(String value) { myValue = value; }

  @Override
  public void renderValue(XValueTextRenderer renderer) { renderer.renderKeywordValue(myValue); }
}
