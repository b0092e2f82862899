/*
 * Builds the trace for assigning a call's results: first a call-source step at the call's range,
 * then an assignment step that links the target range to that same call range.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.intellij.openapi.util.TextRange

internal class SymbolicInterpreterProcessIrMultiAssignmentFromCallInstructionClosure(private val callExpr: SymbolicExpression.CallExpr, private val range: TextRange) : Function1<SymbolicValues, List<LocalStep>> {
  override fun invoke(it: SymbolicValues): List<LocalStep> {
    val callStep = LocalStep.CallSource(callExpr.range)
    val assignmentStep = LocalStep.Assignment(range, callExpr.range)
    return listOf(callStep, assignmentStep)
  }
}
