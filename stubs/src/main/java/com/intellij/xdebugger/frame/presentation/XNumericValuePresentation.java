// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame.presentation;

/** A number. */
public class XNumericValuePresentation extends XValuePresentation {
  private final String myValue;

  public XNumericValuePresentation(String value) { myValue = value; }

  @Override
  public void renderValue(XValueTextRenderer renderer) { renderer.renderNumericValue(myValue); }
}
