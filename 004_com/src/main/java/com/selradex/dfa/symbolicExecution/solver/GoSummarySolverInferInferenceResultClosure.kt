/*
 * Singleton predicate that returns false for every constant and ignores its argument.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue

object GoSummarySolverInferInferenceResultClosure : (GoConstantValue) -> Boolean {
    override fun invoke(it: GoConstantValue): Boolean = false
}
