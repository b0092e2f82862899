// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** A value shown by the debugger. */
public abstract class XValue extends XValueContainer {
  /** Hands the node the value's presentation; nothing by default. */
  public void computePresentation(XValueNode node, XValuePlace place) { }

  /** The expression that evaluates to the value (for watches), or null when it has none. */
  public String getEvaluationExpression() { return null; }
}
