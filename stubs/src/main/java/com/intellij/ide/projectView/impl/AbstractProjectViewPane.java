// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/** A pane of the project view: its tree (whose nodes the project view, not rebuilt here, would fill). */
public abstract class AbstractProjectViewPane {
  protected JTree myTree = new JTree(new DefaultMutableTreeNode());

  public JComponent getComponentToFocus() { return myTree; }
}
