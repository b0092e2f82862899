/*
 * Supplies a message naming a callable id that could not be resolved, built on each invoke.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId

class GoSummarySolverDivideTaskClosure(private val callId: GoCallableId) : () -> String {
    override fun invoke(): String {
        return "Can't resolve function $callId, reduce to Unknown"
    }
}
