/*
 * Keeps, per parameter, a merged local nilability and a set of call-argument dependencies, looked
 * up by index through Parameter(idx). Updates change both maps in place, and toString renders each
 * map sorted.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.joinToSortedString

class ParametersNilability(
    private val parameterLocalNilability: MutableMap<SymbolicExpression.Parameter, ParameterLocalNilability>,
    private val parameterNilabilityDependency: MutableMap<SymbolicExpression.Parameter, MutableSet<ParameterNilabilityDependency>>,
) {
    private fun param(idx: Int) = SymbolicExpression.Parameter(idx)

    fun getParameterLocalNilability(idx: Int) = parameterLocalNilability[param(idx)]
    /**
     * A parameter with no recorded dependency gives an empty set, while the local lookup above can
     * return null.
     */
    fun getParameterNilabilityDependencies(idx: Int) = parameterNilabilityDependency[param(idx)] ?: emptySet()

    fun updateParameterLocalNilability(p: SymbolicExpression.Parameter, local: ParameterLocalNilability) {
        // A first update merges against Nilable, so the stored value is whichever of Nilable and
        // local has the higher semanticOrder, or local on a tie.
        parameterLocalNilability[p] = (parameterLocalNilability[p] ?: ParameterLocalNilability.Nilable).merge(local)
    }

    fun updateParameterNilabilityDependency(p: SymbolicExpression.Parameter, nilability: ParameterNilabilityDependency) {
        parameterNilabilityDependency.getOrPut(p, { mutableSetOf() }).add(nilability)
    }

    override fun toString(): String {
        // Prints the empty-set sign when neither map holds anything.
        if (parameterLocalNilability.isEmpty() && parameterNilabilityDependency.isEmpty()) return "\u2205"
        val nilabilities = parameterLocalNilability.entries
            .joinToSortedString(prefix = "[", postfix = "]") { (p, nilability) -> "${p} = ${nilability}" }
        val dependencies = parameterNilabilityDependency.entries
            .joinToSortedString(prefix = "[", postfix = "]") { (p, nilability) -> "${p} -> ${nilability}" }
        return "local=${nilabilities}, " +
                "deps=${dependencies}"
    }

    companion object {
        fun empty() = ParametersNilability(mutableMapOf(), mutableMapOf())
    }
}
