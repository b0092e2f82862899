// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

import com.intellij.rml.dfa.ir.ast.IrCondition

/** Splits a source condition into an [IrBoolExpr] and lowers its leaves into IR conditions. */
interface IrBoolExprProvider<T> {
  fun parse(expr: T): IrBoolExpr<T>

  fun translate(condition: T, builder: IrCfgRegionBuilder): IrCondition
}
