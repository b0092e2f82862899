/*
 * Wraps each PSI element passed in as its own UsageInfo.
 */
package com.selradex.dfa.ui.components

import com.intellij.psi.PsiElement
import com.intellij.usageView.UsageInfo

internal object DfaTracePanelAddHighlightDataUsagesClosure2 : Function1<PsiElement, UsageInfo> {
  override fun invoke(it: PsiElement): UsageInfo = UsageInfo(it)
}
