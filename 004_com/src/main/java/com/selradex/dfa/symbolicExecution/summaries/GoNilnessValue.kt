package com.selradex.dfa.symbolicExecution.summaries

/**
 * The two nilness states a value can be summarized with.
 */
enum class GoNilnessValue {
    NIL,
    NOT_NIL,
}
