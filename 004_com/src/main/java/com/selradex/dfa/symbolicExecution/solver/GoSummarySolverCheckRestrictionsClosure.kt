/*
 * Supplies a message built from a restriction, a return-value index and that value's summary; the
 * text is only formatted when invoke is called.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary

class GoSummarySolverCheckRestrictionsClosure(
        private val restriction: GoValueRestriction,
        private val idx: Int,
        private val returnValue: GoValueSummary
) : () -> String {
    override fun invoke(): String {
        return "Check restriction $restriction for return value $idx = $returnValue"
    }
}
