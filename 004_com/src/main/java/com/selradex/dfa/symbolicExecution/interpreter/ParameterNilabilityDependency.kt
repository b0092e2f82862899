/*
 * Records that a parameter's nilability depends on argument argumentIdx of a call, optionally
 * along a local path.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalPath

data class ParameterNilabilityDependency(
    val call: SymbolicExpression.CallExpr,
    val argumentIdx: Int,
    val localPath: LocalPath? = null
) {
    override fun toString(): String {
        return "${call.prettyName}($argumentIdx)"
    }
}
