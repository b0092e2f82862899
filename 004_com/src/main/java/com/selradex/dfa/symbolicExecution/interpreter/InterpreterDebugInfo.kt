/*
 * Accumulates debug results keyed by text range: every debug-state statement, a state string per
 * range, and the ranges that were reached.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.openapi.util.TextRange

data class InterpreterDebugInfo(
    val allDebugStateStatements: MutableSet<TextRange> = mutableSetOf(),
    val states: MutableMap<TextRange, String> = mutableMapOf(),
    val reachable: MutableSet<TextRange> = mutableSetOf()
) {
    fun add(other: InterpreterDebugInfo) {
        allDebugStateStatements.addAll(other.allDebugStateStatements)
        // On a duplicate range, the state string from other replaces this one.
        states.putAll(other.states)
        reachable.addAll(other.reachable)
    }

    fun getUnreachableDebugStatements(): Set<TextRange> {
        return allDebugStateStatements - reachable
    }
}
