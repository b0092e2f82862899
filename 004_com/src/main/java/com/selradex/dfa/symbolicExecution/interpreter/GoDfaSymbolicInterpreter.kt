/*
 * Evaluates IR expressions into symbolic values and updates restrictions on them. Bool and int
 * constants and nilness markers become constant values, bound variables are read from the state,
 * and the remaining cases become Unknown symbols tagged with an origin string. Other helpers mark
 * call-return and parameter symbols as Invalidated and read integer bounds from bounded value
 * sets.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.translator.IrNilnessConstant
import com.intellij.rml.dfa.ir.ast.IrBoolConstant
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrIntConstant
import com.intellij.rml.dfa.ir.ast.IrStringConstant
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrValueConstant
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr

/**
 * Marks every call-return and parameter symbol in values as Invalidated in the state's
 * restrictions; other symbols are left untouched.
 */
internal fun invalidateSymbols(values: SymbolicValues, currentState: State) {
  values.getSymbolicExpressions<SymbolicExpression.CallReturnValue>().forEach { (callRetVal, _) -> currentState.restrictions.restrict(callRetVal, Restriction.Invalidated) }
  values.getSymbolicExpressions<SymbolicExpression.Parameter>().forEach { (parameter, _) -> currentState.restrictions.restrict(parameter, Restriction.Invalidated) }
}

// A multi-value call result is invalidated once its last returned value is known to be not nil or false
internal fun invalidateCallReturnValuesIfNeeded(values: SymbolicValues, currentState: State) {
  values.getSymbolicExpressions<SymbolicExpression.CallReturnValue>().forEach { (callRetVal, _) ->
    if (callRetVal.call.returnArity > 1) {
      // Points at the final return slot, so a call returning three values checks
      // CallReturnValue(2, call) before invalidating each of its return symbols.
      val lastRetValue = SymbolicExpression.CallReturnValue(callRetVal.call.returnArity - 1, callRetVal.call)
      val lastValRestr = currentState.restrictions.getRestriction(lastRetValue)
      if (lastValRestr == Restriction.Nilness.isNotNil || lastValRestr == Restriction.Bool.isFalse) {
        currentState.restrictions.restrict(callRetVal, Restriction.Invalidated)
      }
    }
  }
}

fun evalIrExpr(state: State, expr: IrExpr): SymbolicValues {
  return when (expr) {
    is IrNilnessConstant.Nil -> SymbolicValues.single(ConstantValue.Nilness.NIL)
    is IrNilnessConstant.NotNil -> SymbolicValues.single(ConstantValue.Nilness.NOT_NIL)
    is IrConstantExpr -> {
      when (val const = expr.const) {
        is IrBoolConstant -> SymbolicValues.single(ConstantValue.Bool(const.value))
        is IrIntConstant -> SymbolicValues.single(ConstantValue.Integer(const.value))
        is IrStringConstant -> makeUnknownValue("str/\"${const.value}\"")
        is IrValueConstant -> makeUnknownValue("value/\"${const.value}\"")
      }
    }
    is IrVarRefExpr -> {
      val value = state.get(expr.variable)
      // A variable not bound in the state yields a fresh Unknown whose origin is "var/" followed
      // by the variable's string form.
      if (value != null) value else makeUnknownValue("var/${expr.variable}")
    }
    IrUnknownExpr -> makeUnknownValue(expr.toString())
  }
}

internal fun makeUnknownValue(origin: String): SymbolicValues = SymbolicValues.single(SymbolicExpression.Unknown(origin))

/**
 * Only bool and int constants convert; string and other constants give null.
 */
internal fun IrConstantExpr.toConstantValue(): ConstantValue? {
  return when (val const = this.const) {
    is IrBoolConstant -> ConstantValue.Bool(const.value)
    is IrIntConstant -> ConstantValue.Integer(const.value)
    else -> null
  }
}

internal fun ConstantValue.toConstantValueSet(): ConstantValueSet = ConstantValueSet.single(this)

/**
 * Returns null unless the values form a bounded all-integer set, and also for an empty set; {3, 7}
 * gives 3.
 */
internal fun findMinConstInteger(values: SymbolicValues): Long? {
  val bindings = toConstantIntegerList(values) ?: return null

  return bindings.minOfOrNull { it.number }
}

/**
 * Same preconditions as findMinConstInteger; {3, 7} gives 7.
 */
internal fun findMaxConstInteger(values: SymbolicValues): Long? {
  val bindings = toConstantIntegerList(values) ?: return null

  return bindings.maxOfOrNull { it.number }
}

private fun toConstantIntegerList(values: SymbolicValues): List<ConstantValue.Integer>? {
  val bounded = values.toConstantValueSet().asBounded()
  if (bounded == null) return null

  return bounded.asIterable()
    .filterIsInstance<ConstantValue.Integer>()
    .let { if (it.size != bounded.size) return null else it }
}
