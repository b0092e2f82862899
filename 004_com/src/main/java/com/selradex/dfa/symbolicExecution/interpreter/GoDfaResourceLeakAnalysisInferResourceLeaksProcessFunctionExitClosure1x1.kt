/*
 * Predicate that returns true only when a resource state is ResourceState.OPEN.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal object GoDfaResourceLeakAnalysisInferResourceLeaksProcessFunctionExitClosure1x1 : (ResourceState) -> Boolean {
  override fun invoke(state: ResourceState): Boolean = state == ResourceState.OPEN
}
