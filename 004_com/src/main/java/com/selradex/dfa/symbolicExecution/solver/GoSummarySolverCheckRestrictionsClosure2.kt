/*
 * Supplies a message that puts a RestrictionStatus in front of the restriction, index and summary,
 * formatting all four on each invoke.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary

class GoSummarySolverCheckRestrictionsClosure2(
        private val status: GoSummarySolver.RestrictionStatus,
        private val restriction: GoValueRestriction,
        private val idx: Int,
        private val returnValue: GoValueSummary
) : () -> String {
    override fun invoke(): String {
        // With idx 0, the text reads "... for return value 0 = " followed by the summary's
        // toString.
        return "Restriction status: $status ($restriction for return value $idx = $returnValue)"
    }
}
