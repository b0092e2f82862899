/*
 * Pairs a function name with an optional receiver type, which is null for plain functions.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

data class GoPerFileFunctionSummaryId(val name: String, val receiverType: String?) {
}
