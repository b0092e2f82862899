/*
 * Supplies a message showing a list of value restrictions, rendered through the list's toString
 * whenever it is invoked.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction

class GoSummarySolverReduceReturnTupleClosure6(private val newCallRestrictions: List<GoValueRestriction>) : () -> String {
    override fun invoke(): String {
        return "Updated restrictions: $newCallRestrictions"
    }
}
