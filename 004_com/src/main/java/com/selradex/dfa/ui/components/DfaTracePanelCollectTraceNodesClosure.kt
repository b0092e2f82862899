/*
 * Reads a tree node's user object as step data, and returns null for nodes holding anything else.
 */
package com.selradex.dfa.ui.components

import javax.swing.tree.DefaultMutableTreeNode

internal object DfaTracePanelCollectTraceNodesClosure : Function1<DefaultMutableTreeNode,
  DfaTracePanel.StepNodeData?> {

  override fun invoke(it: DefaultMutableTreeNode): DfaTracePanel.StepNodeData? = it.userObject as? DfaTracePanel.StepNodeData
}
