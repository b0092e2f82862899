/*
 * Supplies a message listing ReturnValue wrappers of Call dependencies; the list is rendered
 * through its own toString each time invoke is called.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue

class GoSummarySolverReduceReturnTupleClosure5(private val dependentCalls: List<GoSummarySolver.ReturnValue<GoDependencyValue.Call>>) : () -> String {
    override fun invoke(): String {
        return "Dependent calls: $dependentCalls"
    }
}
