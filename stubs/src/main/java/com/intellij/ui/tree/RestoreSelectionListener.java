// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tree;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** When the selected node goes away, selects its nearest parent still shown instead of nothing. */
public class RestoreSelectionListener implements TreeSelectionListener {
  @Override
  public void valueChanged(TreeSelectionEvent event) {
    if (!(event.getSource() instanceof JTree tree) || tree.getSelectionCount() > 0) return;
    TreePath old = event.getOldLeadSelectionPath();
    if (old != null && tree.getRowForPath(old) >= 0) return;
    for (TreePath parent = old == null ? null : old.getParentPath(); parent != null; parent = parent.getParentPath()) {
      if (tree.getRowForPath(parent) >= 0) {
        tree.setSelectionPath(parent);
        return;
      }
    }
  }
}
