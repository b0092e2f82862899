// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** Something the variables tree can open: its children are handed to the node. */
public abstract class XValueContainer {
  /** Hands the children to the node; none by default. */
  public void computeChildren(XCompositeNode node) {
    node.addChildren(XValueChildrenList.EMPTY, true);
  }
}
