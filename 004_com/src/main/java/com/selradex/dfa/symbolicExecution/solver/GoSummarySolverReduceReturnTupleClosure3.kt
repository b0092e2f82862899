/*
 * Supplies a message that reports one captured RestrictionStatus, formatted on each invoke.
 */
package com.selradex.dfa.symbolicExecution.solver

class GoSummarySolverReduceReturnTupleClosure3(private val status: GoSummarySolver.RestrictionStatus) : () -> String {
    override fun invoke(): String {
        return "Restriction status: $status"
    }
}
