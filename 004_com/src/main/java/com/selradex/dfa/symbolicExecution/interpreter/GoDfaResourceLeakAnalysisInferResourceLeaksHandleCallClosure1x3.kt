/*
 * Predicate selecting resource states equal to OPEN; other states yield false.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal object GoDfaResourceLeakAnalysisInferResourceLeaksHandleCallClosure1x3 : (ResourceState) -> Boolean {
  override fun invoke(state: ResourceState): Boolean = state == ResourceState.OPEN
}
