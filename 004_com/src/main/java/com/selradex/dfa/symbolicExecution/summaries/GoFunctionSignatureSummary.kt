/*
 * Pairs the set of possible return value tuples with the parameter summary; toString prints ∅ for
 * an empty return set, e.g. "{ return: ∅, parameters: ... }".
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.joinToSortedString

data class GoFunctionSignatureSummary(val returnValues: Set<GoValueSummaryTuple>,
                                      val parameters: GoFunctionParametersSummary) {

    override fun toString(): String {
        val returnValuesStr = if (returnValues.isEmpty()) "∅" else returnValues.joinToSortedString()
        return "{ return: $returnValuesStr, parameters: $parameters }"
    }
}
