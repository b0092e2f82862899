/*
 * Predicate that wraps one constant in a single-element list and tests whether toGoNilability
 * classifies that list as Nilable.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfaApi.GoNilability

object GoSummarySolverInferNilabilityInferenceResultClosure : (GoConstantValue) -> Boolean {
    override fun invoke(currentValue: GoConstantValue): Boolean {
        return listOf(currentValue).toGoNilability() == GoNilability.Nilable
    }
}
