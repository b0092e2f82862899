/*
 * Supplies a message naming a Call dependency that has no summary, formatted from its toString
 * when invoked.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue

class GoSummarySolverDivideTaskClosure2(private val call: GoDependencyValue.Call) : () -> String {
    override fun invoke(): String {
        return "No summary for call $call, reduce to Unknown"
    }
}
