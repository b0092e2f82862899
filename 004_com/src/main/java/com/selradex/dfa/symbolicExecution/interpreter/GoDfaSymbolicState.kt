/*
 * Filters symbolic values by subtype, pairing each with its restriction, and unites nullable value
 * sets, treating null as empty.
 */
package com.selradex.dfa.symbolicExecution.interpreter

inline fun <reified T : SymbolicExpression> SymbolicValues.getSymbolicExpressions(): List<Pair<T, ConstantValueSet>> =
  mapNotNull { (it as? T)?.let { x -> x to this.getRestriction(x) } }

fun SymbolicValues?.unite(other: SymbolicValues): SymbolicValues = (this ?: SymbolicValues.empty()).unite(other)
