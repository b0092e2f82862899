/*
 * Tests whether a resource state equals OPEN, returning false for every other state.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal object GoDfaResourceLeakAnalysisInferResourceLeaksProcessStopExecutionStmtClosure1x1 : (ResourceState) -> Boolean {
  override fun invoke(state: ResourceState): Boolean = state == ResourceState.OPEN
}
