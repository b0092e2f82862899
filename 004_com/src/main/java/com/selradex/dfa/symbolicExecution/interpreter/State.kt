/*
 * Holds one symbolic-execution state: a mutable map from IR variables to symbolic values, a set of
 * variables marked as leaked, and restriction and resource handlers. A read of a leaked variable
 * returns an unknown value tagged with that variable. Depending on a flag fixed at construction,
 * that unknown is returned alone or united with the stored value. At join points, merge unites
 * per-variable values and leak sets. copy gives a separate snapshot that one path can change
 * without touching the other.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.joinToSortedString
import com.selradex.dfa.symbolicExecution.common.merge
import com.selradex.dfa.translator.isBlankVar
import com.selradex.dfa.translator.isTmpVar
import com.intellij.rml.dfa.ir.ast.IrVarID

class State private constructor(
  private val vars: MutableMap<IrVarID, SymbolicValues>,
  private val leakedVarHasOriginalValues: Boolean,
  private val varLeaks: MutableSet<IrVarID>,
  val restrictions: SymbolicRestrictionHandler,
  val resources: SymbolicResourceHandler
) {

  constructor(
    leakedVarHasOriginalValues: Boolean
  ) : this(
    vars = mutableMapOf(),
    leakedVarHasOriginalValues = leakedVarHasOriginalValues,
    varLeaks = mutableSetOf(),
    restrictions = SymbolicRestrictionHandler(),
    resources = SymbolicResourceHandler()
  )

  operator fun get(varId: IrVarID): SymbolicValues? {
    // The stored value of a leaked variable is never returned as it is. The result always contains
    // the leak unknown named after the variable.
    if (varId in varLeaks) {
      return if (leakedVarHasOriginalValues) {
        vars[varId].unite(makeLeakedUnknownValue(varId))
      } else {
        makeLeakedUnknownValue(varId)
      }
    }
    return vars[varId]
  }

  fun set(varId: IrVarID, value: SymbolicValues) {
    if (varId in varLeaks) {
      invalidateSymbols(value, this)
    }
    vars[varId] = value
  }

  val allVars: Map<IrVarID, SymbolicValues>
    get() = vars.toMap()

  fun markVarLeak(varId: IrVarID) {
    varLeaks.add(varId)
  }

  fun isLeaked(varId: IrVarID): Boolean {
    return varId in varLeaks
  }

  fun merge(other: State): State {
    // Both states must use the same leak mode, because the merged state keeps only this state's
    // flag.
    assert(leakedVarHasOriginalValues == other.leakedVarHasOriginalValues)
    val newVars = merge(this.vars, other.vars) { a, b -> a.unite(b) }.toMutableMap()
    val newRestrictions = this.restrictions.merge(other.restrictions)
    val newVarLeaks = this.varLeaks + other.varLeaks
    val newResources = this.resources.merge(other.resources)
    return State(newVars, leakedVarHasOriginalValues, newVarLeaks.toMutableSet(), newRestrictions, newResources)
  }

  fun copy(): State {
    return State(vars.toMutableMap(), leakedVarHasOriginalValues, varLeaks.toMutableSet(), restrictions.copy(), resources.copy())
  }

  private fun makeLeakedUnknownValue(varId: IrVarID): SymbolicValues {
    return makeUnknownValue("leak/$varId")
  }

  override fun toString(): String {
    return "vars={${
      vars.keys
        .filterNot { it.isTmpVar || it.isBlankVar }
        .map { it to get(it)!! }
        .joinToSortedString { (v, value) -> "$v=$value" }
    }}, restrictions={$restrictions}"
  }
}
