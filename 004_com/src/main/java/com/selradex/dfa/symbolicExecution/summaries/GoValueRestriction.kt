/*
 * Lists the facts known about a value, with a pairwise merge of two such facts.
 */
package com.selradex.dfa.symbolicExecution.summaries

enum class GoValueRestriction {
    IS_NIL, IS_NOT_NIL, IS_TRUE, IS_FALSE, NOT_RESTRICTED, UNKNOWN;

    /**
     * Equal facts stay the same, and opposite nil or boolean facts become NOT_RESTRICTED.
     * NOT_RESTRICTED gives back the other side. Any other pair gives UNKNOWN, for example IS_NIL
     * with IS_TRUE, or UNKNOWN with anything.
     */
    fun merge(other: GoValueRestriction): GoValueRestriction = when (this to other) {
        (IS_NIL to IS_NIL) -> IS_NIL
        (IS_NOT_NIL to IS_NOT_NIL) -> IS_NOT_NIL
        (IS_NIL to IS_NOT_NIL) -> NOT_RESTRICTED
        (IS_NOT_NIL to IS_NIL) -> NOT_RESTRICTED
        (IS_TRUE to IS_TRUE) -> IS_TRUE
        (IS_FALSE to IS_FALSE) -> IS_FALSE
        (IS_TRUE to IS_FALSE) -> NOT_RESTRICTED
        (IS_FALSE to IS_TRUE) -> NOT_RESTRICTED
        (NOT_RESTRICTED to other) -> other
        (this to NOT_RESTRICTED) -> this
        else -> UNKNOWN
    }
}
