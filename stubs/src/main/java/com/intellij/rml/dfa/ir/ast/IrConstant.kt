// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.irEmptyLocation

/** A constant value of the IR; the factories wrap one in an expression without a location. */
sealed class IrConstant {
  /** The constant as an engine attribute; equal constants have equal attributes. */
  val attr: com.intellij.rml.dfa.attributes.Attribute
    get() = com.intellij.rml.dfa.attributes.Attribute(toString(), toString())

  companion object {
    @JvmStatic fun makeBoolConst(value: Boolean): IrConstantExpr = IrConstantExpr(IrBoolConstant(value), irEmptyLocation)
    @JvmStatic fun makeIntConst(value: Long): IrConstantExpr = IrConstantExpr(IrIntConstant(value), irEmptyLocation)
    @JvmStatic fun makeValueConst(value: String): IrConstantExpr = IrConstantExpr(IrValueConstant(value), irEmptyLocation)
    @JvmStatic fun makeNullConst(): IrConstantExpr = IrConstantExpr(IrValueConstant("null"), irEmptyLocation)
  }
}
