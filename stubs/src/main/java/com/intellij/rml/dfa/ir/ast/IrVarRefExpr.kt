// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation

class IrVarRefExpr(val variable: IrVarID, location: IrLocation) : IrExpr(location) {
  override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = IrVarRefExpr(cloner.cloneVar(variable, context), location)

  override fun accept(visitor: IrExpressionsVisitor) = visitor.visitVarRefExpr(this)

  override fun acceptChildren(visitor: IrVisitor) {
    (visitor as? IrIdentifiersVisitor)?.let { variable.accept(it) }
  }

  override fun toString(): String = variable.toString()
}
