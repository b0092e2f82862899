// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation

open class IrConstantExpr(val const: IrConstant, location: IrLocation) : IrExpr(location) {
  override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = IrConstantExpr(const, location)

  override fun accept(visitor: IrExpressionsVisitor) = visitor.visitConstantExpr(this)

  override fun toString(): String = const.toString()
}
