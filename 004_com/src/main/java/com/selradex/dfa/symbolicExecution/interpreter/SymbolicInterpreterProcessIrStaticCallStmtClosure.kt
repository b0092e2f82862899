/*
 * Yields a one-step trace that marks a static call as a value's source, located at the call
 * expression's range.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep

internal class SymbolicInterpreterProcessIrStaticCallStmtClosure(private val callExpr: SymbolicExpression.CallExpr) : Function1<SymbolicValues, List<LocalStep>> {
  override fun invoke(it: SymbolicValues): List<LocalStep> {
    val step = LocalStep.CallSource(callExpr.range)
    return listOf(step)
  }
}
