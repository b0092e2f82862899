/*
 * Supplies a message that pairs a callable id with its function summary; both are rendered through
 * string templates only when invoke runs.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummary
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId

class GoSummarySolverDivideTaskClosure4(
        private val callId: GoCallableId,
        private val callSummary: GoFunctionSummary
) : () -> String {
    override fun invoke(): String {
        return "Got summary for $callId: $callSummary"
    }
}
