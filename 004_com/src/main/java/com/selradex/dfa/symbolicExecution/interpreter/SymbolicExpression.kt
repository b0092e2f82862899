/*
 * Defines the symbolic expression forms that the interpreter treats as values: numbered
 * parameters, field reads on another expression, call results and opaque unknowns. Equality is
 * written by hand. A Parameter matches by index alone, and a CallExpr matches by source range and
 * iteration alone, so pretty names and call arguments do not change equality or hashing. A call
 * with several results yields one CallReturnValue per index, and the last index counts as
 * error-like.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.openapi.util.TextRange

sealed class SymbolicExpression : SymbolicValue() {

  class Parameter(val idx: Int, val prettyName: String? = null) : SymbolicExpression() {
    override fun toString(): String {
      return "<${prettyName}>"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Parameter) return false

      if (idx != other.idx) return false

      return true
    }

    override fun hashCode(): Int {
      return idx.hashCode()
    }

  }

  data class FieldAccess(val expr: SymbolicExpression, val field: String) : SymbolicExpression() {
    override fun toString(): String = "$expr.$field"

    override fun hashCode(): Int {
      var result = expr.hashCode()
      result = 31 * result + field.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is FieldAccess) return false

      if (expr != other.expr) return false
      if (field != other.field) return false

      return true
    }

  }

  class CallExpr(val range: TextRange, val iteration: Int, val args: List<SymbolicValues>, val returnArity: Int, val prettyName: String?) {
    override fun toString(): String {
      // Iteration 0 prints no suffix. For example, iteration 2 of a call named f with argument x
      // prints f_2(x).
      val iterationPrefix = if (iteration == 0) "" else "_$iteration"
      return "${prettyName ?: range}$iterationPrefix(${args.joinToString()})"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CallExpr) return false

      if (range != other.range) return false
      if (iteration != other.iteration) return false

      return true
    }

    override fun hashCode(): Int {
      var result = range.hashCode()
      result += 31 * iteration.hashCode()
      return result
    }
  }

  data class CallReturnValue(val idx: Int, val call: CallExpr) : SymbolicExpression() {
    override fun toString(): String {
      return if (call.returnArity == 1) "<$call>" else "<$call>[$idx]"
    }

    fun isErrorLikeValue(): Boolean {
      // With returnArity 3, only idx 2 is error-like. A call with a single result has no
      // error-like value.
      return call.returnArity > 1 && idx == call.returnArity - 1
    }
  }

  class Unknown(private val origin: String) : SymbolicExpression() {
    override fun toString(): String {
      return "unknown($origin)"
    }
  }
}
