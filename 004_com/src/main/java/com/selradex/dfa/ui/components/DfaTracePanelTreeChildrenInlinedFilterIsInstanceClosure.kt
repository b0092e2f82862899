/*
 * Filter that keeps only DefaultMutableTreeNode values; null and other objects fail.
 */
package com.selradex.dfa.ui.components

import javax.swing.tree.DefaultMutableTreeNode

object DfaTracePanelTreeChildrenInlinedFilterIsInstanceClosure : Function1<Any?, Boolean> {
  override fun invoke(it: Any?): Boolean = it is DefaultMutableTreeNode
}
