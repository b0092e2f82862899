// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.irEmptyLocation

/** The one expression whose value the analysis does not know. */
object IrUnknownExpr : IrExpr(irEmptyLocation) {
  override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = this

  override fun accept(visitor: IrExpressionsVisitor) = visitor.visitUnknownExpr(this)

  override fun toString(): String = "unknown"
}
