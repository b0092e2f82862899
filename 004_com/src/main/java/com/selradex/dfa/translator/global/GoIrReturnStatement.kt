/*
 * IR statement returning a list of values; visiting its children also visits each returned
 * expression.
 */
package com.selradex.dfa.translator.global

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrExpressionsVisitor
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrVisitor

class GoIrReturnStatement(
    val values: List<IrExpr>,
    loc: IrLocation,
) : IrStatement(loc) {
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        // The visitor must be an IrExpressionsVisitor here, or the cast throws.
        values.forEach { it.accept(visitor as IrExpressionsVisitor) }
    }

    override fun toString(): String {
        return "Return: $values"
    }
}
