/*
 * Two singleton IR constants for nil and not-nil, each wrapping a value-constant string with an
 * empty location.
 */
package com.selradex.dfa.translator

import com.intellij.rml.dfa.ir.irEmptyLocation
import com.intellij.rml.dfa.ir.ast.IrCloner
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrValueConstant
import com.intellij.rml.dfa.ir.ast.VarIDContext

sealed class IrNilnessConstant(
  nilness: String
) : IrConstantExpr(IrValueConstant(nilness), irEmptyLocation) {
  object Nil : IrNilnessConstant("nil") {
    override fun toString(): String = "NIL"
    /**
     * Cloning returns the same object, so identity checks against Nil keep working.
     */
    override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = this
  }

  object NotNil : IrNilnessConstant("not_nil") {
    override fun toString(): String = "NOT_NIL"
    override fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr = this
  }

  /**
   * Swaps one nilness for the other.
   */
  fun invert() = when (this) {
    Nil -> NotNil
    NotNil -> Nil
  }
}
