/*
 * IR statement for a call after which execution stops, emitted by translateCallExpr for a
 * NOT_TERMINATES contract instead of a static call.
 */
package com.selradex.dfa.translator.global

import com.selradex.dfa.translator.GoFunctionTerminationType
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrStatement

class GoIrStopExecutionStmt(
    val callee: IrFunctionID,
    val type: GoFunctionTerminationType,
    loc: IrLocation
) :
    IrStatement(loc) {
    override fun toString(): String {
        val calleeText = callee.toString()
        return "Noreturn call: $calleeText() [$type]"
    }
}
