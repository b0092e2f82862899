// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XValue;

/** The node of a watch expression: a value node named by its expression. */
public class WatchNodeImpl extends XValueNodeImpl {
  public WatchNodeImpl(String expression, XValue value) { super(expression, value); }
}
