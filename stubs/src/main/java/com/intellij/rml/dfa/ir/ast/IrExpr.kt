// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrLocationOwner

/** An expression of the IR: a constant, a variable reference or an unknown value. */
sealed class IrExpr(private val loc: IrLocation) : IrLocationOwner {
  override fun getLocation(): IrLocation = loc

  abstract fun accept(visitor: IrExpressionsVisitor)

  open fun acceptChildren(visitor: IrVisitor) {}

  abstract fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr
}
