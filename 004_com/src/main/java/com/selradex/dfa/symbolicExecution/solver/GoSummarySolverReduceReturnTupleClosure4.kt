/*
 * Supplies a message naming the dependency value being processed, built from its toString when
 * invoke runs.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue

class GoSummarySolverReduceReturnTupleClosure4(private val targetCall: GoDependencyValue) : () -> String {
    override fun invoke(): String {
        return "Process dependent call: $targetCall"
    }
}
