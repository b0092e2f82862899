/*
 * Predicate matching only resource states equal to ResourceState.OPEN.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal object GoDfaResourceLeakAnalysisInferResourceLeaksAfterBlockClosure1x1 : (ResourceState) -> Boolean {
  override fun invoke(state: ResourceState): Boolean = state == ResourceState.OPEN
}
