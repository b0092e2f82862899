/*
 * Registers basic completion inside switch statements, where a provider offers case clauses built
 * from iota constants.
 */
package com.selradex.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType

class GoExprSwitchCompletionContributor : CompletionContributor() {
  init {
    extend(
      CompletionType.BASIC,
      GoCompletionUtil.insideSwitchStatement(),
      GoIotaConstsCaseCompletionProvider()
    )
  }
}
