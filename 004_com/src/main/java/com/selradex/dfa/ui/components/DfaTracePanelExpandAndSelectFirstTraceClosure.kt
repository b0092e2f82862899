/*
 * Pairs a tree node with its step data, or returns null when the node's user object is not step
 * data.
 */
package com.selradex.dfa.ui.components

import javax.swing.tree.DefaultMutableTreeNode

internal object DfaTracePanelExpandAndSelectFirstTraceClosure : Function1<DefaultMutableTreeNode,
  Pair<DefaultMutableTreeNode, DfaTracePanel.StepNodeData>?> {

  override fun invoke(node: DefaultMutableTreeNode): Pair<DefaultMutableTreeNode, DfaTracePanel.StepNodeData>? {
    val data = node.userObject as? DfaTracePanel.StepNodeData ?: return null
    return node to data
  }
}
