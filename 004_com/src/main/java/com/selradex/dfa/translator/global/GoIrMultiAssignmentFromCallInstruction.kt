/*
 * IR statement assigning a call's several results to variables at once, keeping a list of source
 * ranges beside the target ids; its text form shows targets, callee and arguments.
 */
package com.selradex.dfa.translator.global

import com.intellij.openapi.util.TextRange
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrVarID

class GoIrMultiAssignmentFromCallInstruction(
    val lhs: List<IrVarID>,
    val lhsRanges: List<TextRange>,
    val callee: IrFunctionID,
    val arguments: List<IrExpr>,
    location: IrLocation
) :
    IrStatement(location) {
    override fun toString(): String {
        val lhsText = lhs.joinToString()
        // The argument list prints with its list brackets, giving a form like a, b = f([x, y]).
        val argumentsText = arguments.toString()
        return "Multi-call: $lhsText = $callee($argumentsText)"
    }
}
