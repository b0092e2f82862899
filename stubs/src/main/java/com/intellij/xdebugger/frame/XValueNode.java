// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

/** The place a value is shown (a node of the variables tree); the value hands it its presentation. */
public interface XValueNode {
  void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren);

  default boolean isObsolete() { return false; }
}
