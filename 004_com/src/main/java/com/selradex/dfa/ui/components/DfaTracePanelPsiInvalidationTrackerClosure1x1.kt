/*
 * Predicate that accepts a tree node only when it is a leaf.
 */
package com.selradex.dfa.ui.components

import javax.swing.tree.TreeNode

internal object DfaTracePanelPsiInvalidationTrackerClosure1x1 : Function1<TreeNode, Boolean> {
  override fun invoke(it: TreeNode): Boolean = it.isLeaf
}
