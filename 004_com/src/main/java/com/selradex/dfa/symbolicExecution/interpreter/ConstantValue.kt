/*
 * Models the constants the symbolic interpreter can track: booleans, 64-bit integers and a
 * nil/not-nil flag, with value exposing the wrapped primitive.
 */
package com.selradex.dfa.symbolicExecution.interpreter

sealed class ConstantValue(val value: Any) : SymbolicValue() {

  data class Bool(val bool: Boolean) : ConstantValue(bool) {
    override fun toString(): String = bool.toString()

    /**
     * Bool and Nilness each have only two values, so negate yields the other one.
     */
    fun negate() = Bool(!bool)

  }

  data class Integer(val number: Long) : ConstantValue(number) {
    override fun toString(): String = number.toString()

  }

  data class Nilness(val nil: Boolean) : ConstantValue(nil) {

    companion object {

      val NIL = Nilness(true)
      val NOT_NIL = Nilness(false)
    }

    val isNil get() = nil

    val isNotNil get() = !nil

    override fun toString(): String = if (nil) "nil" else "not_nil"

    fun negate() = Nilness(!nil)

  }

}
