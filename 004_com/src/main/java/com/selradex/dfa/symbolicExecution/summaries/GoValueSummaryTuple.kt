/*
 * Wraps an ordered list of value summaries and delegates all List operations to it.
 */
package com.selradex.dfa.symbolicExecution.summaries

@JvmInline
value class GoValueSummaryTuple(val data: List<GoValueSummary>) : List<GoValueSummary> by data {
        /**
         * A tuple with a single element prints without parentheses.
         */
        override fun toString(): String {
        if (data.size == 1)
            return data.first().toString()
        return data.joinToString(prefix = "(", postfix = ")")
    }

    companion object {
        fun List<GoValueSummary>.toTuple(): GoValueSummaryTuple = GoValueSummaryTuple(this)
    }
}
