/*
 * Stateless singleton supplying a fixed arity-mismatch message with no captured values.
 */
package com.selradex.dfa.symbolicExecution.solver

object GoSummarySolverDivideTaskClosure3 : () -> String {
    override fun invoke(): String {
        return "Call and its summary has different arity, reduce to Unknown"
    }
}
