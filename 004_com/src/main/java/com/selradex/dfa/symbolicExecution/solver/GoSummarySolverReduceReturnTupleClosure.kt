/*
 * Supplies a diagnostic line for one return-tuple entry, showing the tuple, the index and the
 * lists of restrictions and domains.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummaryTuple

class GoSummarySolverReduceReturnTupleClosure(
        private val retTuple: GoValueSummaryTuple,
        private val retIdx: Int,
        private val retRestrictions: List<GoValueRestriction>,
        private val retDomains: List<GoValueDomain>
) : () -> String {
    override fun invoke(): String {
        // The template keeps retTuple and [retIdx] apart, so with index 2 the text is the tuple's
        // toString followed by "[2]"; no element is looked up.
        return "Process tuple: $retTuple[$retIdx], restrictions=$retRestrictions, domains=$retDomains"
    }
}
