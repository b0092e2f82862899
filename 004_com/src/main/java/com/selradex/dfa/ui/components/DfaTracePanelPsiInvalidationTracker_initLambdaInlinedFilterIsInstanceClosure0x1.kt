/*
 * Type test that passes DefaultMutableTreeNode values and rejects every other value, null
 * included.
 */
package com.selradex.dfa.ui.components

import javax.swing.tree.DefaultMutableTreeNode

object DfaTracePanelPsiInvalidationTracker_initLambdaInlinedFilterIsInstanceClosure0x1 : Function1<Any?, Boolean> {
  override fun invoke(it: Any?): Boolean = it is DefaultMutableTreeNode
}
