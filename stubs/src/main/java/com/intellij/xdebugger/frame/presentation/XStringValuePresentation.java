// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame.presentation;

/** A string, shown quoted. */
public class XStringValuePresentation extends XValuePresentation {
  private final String myValue;

  public XStringValuePresentation(String value) { myValue = value; }

  @Override
  public void renderValue(XValueTextRenderer renderer) { renderer.renderStringValue(myValue); }
}
