// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

/** A boolean expression split into negations, conjunctions and disjunctions over leaf conditions of type [T]. */
sealed class IrBoolExpr<T> {
  class Not<T>(val expr: IrBoolExpr<T>) : IrBoolExpr<T>()
  class And<T>(val left: IrBoolExpr<T>, val right: IrBoolExpr<T>) : IrBoolExpr<T>()
  class Or<T>(val left: IrBoolExpr<T>, val right: IrBoolExpr<T>) : IrBoolExpr<T>()
  class Condition<T>(val condition: T) : IrBoolExpr<T>()
}
