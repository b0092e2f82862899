// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

/** A node of the variables tree that shows a value: it keeps the value and the presentation the value hands it. */
public class XValueNodeImpl implements XValueNode {
  private final String myName;
  private final XValue myValue;
  private volatile XValuePresentation myPresentation;
  private volatile boolean myHasChildren;

  public XValueNodeImpl(String name, XValue value) {
    myName = name;
    myValue = value;
  }

  public String getName() { return myName; }

  public XValue getValueContainer() { return myValue; }

  @Override
  public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
    myPresentation = presentation;
    myHasChildren = hasChildren;
  }

  /** The presentation last set, or null before the value computed it. */
  public XValuePresentation getValuePresentation() { return myPresentation; }

  public boolean hasChildren() { return myHasChildren; }
}
