/*
 * Maps parameter indices to their summaries; toString renders every entry as "idx -> summary"
 * between braces, and empty() gives a summary with no parameter entries.
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.common.toStableString

data class GoFunctionParametersSummary(val nilability: Map<Int, GoParameterSummary>) {
    override fun toString(): String {
        return nilability.toStableString(prefix = "{", postfix = "}") { (paramIdx, summary) -> "$paramIdx -> $summary" }
    }

    companion object {
        fun empty(): GoFunctionParametersSummary = GoFunctionParametersSummary(emptyMap())
    }
}
