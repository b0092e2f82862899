/*
 * Models what is locally known about a parameter's nil-ness, each case tied to a
 * GoParameterNilability; NotNil also carries the dereference statement and the optional path that
 * showed it.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt

sealed class ParameterLocalNilability(
    val nilability: GoParameterNilability
) {
    object Unknown: ParameterLocalNilability(GoParameterNilability.Unknown)
    object Nilable: ParameterLocalNilability(GoParameterNilability.Nilable)
    class NotNil(
        val dereference: IrVarDereferenceStmt,
        val localPath: LocalPath?,
    ): ParameterLocalNilability(GoParameterNilability.NotNil)

    fun merge(other: ParameterLocalNilability): ParameterLocalNilability {
        /**
         * The side with the higher semanticOrder wins; on a tie, other is returned.
         */
        return if (this.nilability.semanticOrder > other.nilability.semanticOrder) {
            this
        } else {
            other
        }
    }

    override fun toString(): String = nilability.toString()
}
