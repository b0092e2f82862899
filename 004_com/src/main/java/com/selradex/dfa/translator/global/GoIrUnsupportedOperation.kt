/*
 * IR statement wrapping an expression marked unsupported; child visiting also visits that
 * expression, so the visitor must be an IrExpressionsVisitor or the cast throws.
 */
package com.selradex.dfa.translator.global

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrExpressionsVisitor
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrVisitor

class GoIrUnsupportedOperation(val value: IrExpr, loc: IrLocation) : IrStatement(loc) {
    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        value.accept(visitor as IrExpressionsVisitor)
    }

    override fun toString(): String {
        return "unsupported($value)"
    }
}
