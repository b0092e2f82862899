/*
 * Pairs a parameter's own nilability with the set of argument dependencies it relies on, and
 * renders both as one bracketed list. The plain and project-aware renderings share one builder and
 * differ only in how each dependency is printed.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.common.joinToSortedString
import com.intellij.openapi.project.Project

/**
 * Contains nilability for Nil or NotNil values and dependencies from Unknown parameters
 */
data class GoParameterSummary(
    val local: GoParameterLocal,
    val dependencies: Set<GoParameterDependency>
) {

    companion object {
        /**
         * Builds a summary with no dependencies, for a parameter whose nilability needs nothing
         * else.
         */
        fun of(nilability: GoParameterNilability): GoParameterSummary {
            return GoParameterSummary(GoParameterLocal(nilability), emptySet())
        }
    }

    override fun toString(): String {
        return toStringImpl { it.toString() }
    }

    fun toPrettyString(project: Project): String {
        return toStringImpl { it.toPrettyString(project) }
    }

    private fun toStringImpl(dependencyConverter: (GoParameterDependency) -> String): String =
        buildString {
            append("[")
            append(local.toString())
            // With no dependencies only the local part appears, e.g. "[X]"; otherwise the
            // dependencies follow it, giving "[X, d1, d2]", joined via joinToSortedString with the
            // chosen converter.
            if (dependencies.isNotEmpty()) {
                append(", ")
                append(dependencies.joinToSortedString(", ", transform = dependencyConverter))
            }
            append("]")
        }

}
