/*
 * Values that depend on something outside the function body: either an input parameter by
 * position, or one return slot of a call identified by callable id and text range together with
 * restrictions for each of its return values.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.intellij.openapi.util.TextRange

sealed class GoDependencyValue private constructor(): GoValue() {
    data class Parameter(val index: Int): GoDependencyValue() {
        override fun toString(): String = "p$index"
    }

    data class Call(val id: GoCallableId,
                    val range: TextRange,
                    val returnIndex: Int,
                    val returnValueRestrictions: List<GoValueRestriction>): GoDependencyValue() {
        val returnArity: Int get() = returnValueRestrictions.size
        override fun toString(): String {
            // A single-result call drops both the index and the restrictions and prints as id[]; a
            // two-result call at index 1 prints as id[1] && (A, B), using the restriction names.
            val idx = if (returnArity == 1) "" else "$returnIndex"
            val restrictions = if (returnArity == 1) "" else returnValueRestrictions.joinToString(", ", "(", ")") { it.name }
            return "$id[$idx]" + if (restrictions.isEmpty()) "" else " && $restrictions"
        }
    }
}
