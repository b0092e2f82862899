/*
 * Wraps another constant predicate and forwards each call to it, returning the same result.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue

class GoSummarySolverFindInferenceResultClosure(
        private val predicate: (GoConstantValue) -> Boolean
) : (GoConstantValue) -> Boolean {
    override fun invoke(value: GoConstantValue) = predicate(value)
}
