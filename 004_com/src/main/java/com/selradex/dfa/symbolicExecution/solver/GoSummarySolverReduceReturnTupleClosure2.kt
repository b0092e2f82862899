/*
 * Stateless singleton supplying a fixed message with no captured data.
 */
package com.selradex.dfa.symbolicExecution.solver

object GoSummarySolverReduceReturnTupleClosure2 : () -> String {
    override fun invoke(): String {
        return "Check restrictions"
    }
}
