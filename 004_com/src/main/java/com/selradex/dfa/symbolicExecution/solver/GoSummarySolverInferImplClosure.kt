/*
 * Adapts a constant predicate to SolverTarget.Terminal: it unwraps the terminal's value and passes
 * it to the wrapped predicate.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue

class GoSummarySolverInferImplClosure(
        private val terminateInference: (GoConstantValue) -> Boolean
) : (SolverTarget.Terminal) -> Boolean {
    override fun invoke(currentValue: SolverTarget.Terminal): Boolean {
        return terminateInference(currentValue.value)
    }
}
