// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

/** A frame of a stopped stack: its position and its variables (the children). */
public abstract class XStackFrame extends XValueContainer {
  /** Where the frame is; null when unknown. */
  public XSourcePosition getSourcePosition() { return null; }

  /** The evaluator of expressions in this frame; null when the frame has none. */
  public com.intellij.xdebugger.evaluation.XDebuggerEvaluator getEvaluator() { return null; }
}
