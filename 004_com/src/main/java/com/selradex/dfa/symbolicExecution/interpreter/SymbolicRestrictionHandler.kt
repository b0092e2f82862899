/*
 * Maps symbolic expressions to restrictions. Restrictions narrow by intersection within a path and
 * combine through Restriction.merge where paths meet.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.merge
import com.selradex.dfa.symbolicExecution.common.toStableString

class SymbolicRestrictionHandler(
    private val symbolRestriction: MutableMap<SymbolicExpression, Restriction> = mutableMapOf()
) {
    /**
     * Read-only view of the live map, not a copy.
     */
    val restrictions: Map<SymbolicExpression, Restriction> get() = symbolRestriction

    fun merge(other: SymbolicRestrictionHandler): SymbolicRestrictionHandler {
        val mergedRestrictions = merge(symbolRestriction, other.symbolRestriction) { r1, r2 ->
            r1.merge(r2)
        }
        return SymbolicRestrictionHandler(mergedRestrictions.toMutableMap())
    }

    fun getRestriction(symbol: SymbolicExpression): Restriction {
        // Reading also writes: an unknown symbol is stored as NotRestricted and then shows in
        // restrictions and toString.
        return symbolRestriction.getOrPut(symbol) { Restriction.NotRestricted }
    }

    fun restrict(symbol: SymbolicExpression, restriction: Restriction) {
        // Intersects with the existing restriction instead of replacing it, so successive calls
        // only narrow.
        val newRestriction = getRestriction(symbol).intersect(restriction)
        symbolRestriction[symbol] = newRestriction
    }

    fun copy() = SymbolicRestrictionHandler(symbolRestriction.toMutableMap())

    override fun toString(): String {
        return symbolRestriction.toStableString { "${it.first} -> ${it.second}" }
    }
}
