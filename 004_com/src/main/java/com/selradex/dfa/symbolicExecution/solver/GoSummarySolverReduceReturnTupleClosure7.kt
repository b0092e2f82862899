/*
 * Supplies a message naming a dependency value that could not be reduced, built from its toString
 * on invoke.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue

class GoSummarySolverReduceReturnTupleClosure7(private val targetCall: GoDependencyValue) : () -> String {
    override fun invoke(): String {
        return "Can't reduce dependent call $targetCall, reduce to Unknown"
    }
}
