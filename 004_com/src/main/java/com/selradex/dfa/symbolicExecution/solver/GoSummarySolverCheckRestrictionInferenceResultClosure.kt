/*
 * Predicate over constants that accepts a value equal to the captured target, or any Unsupported
 * constant.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue

class GoSummarySolverCheckRestrictionInferenceResultClosure(private val target: GoConstantValue) : (GoConstantValue) -> Boolean {
    override fun invoke(currentValue: GoConstantValue): Boolean {
        // An Unsupported value passes even when it differs from target.
        return currentValue == target || currentValue is GoConstantValue.Unsupported
    }
}
