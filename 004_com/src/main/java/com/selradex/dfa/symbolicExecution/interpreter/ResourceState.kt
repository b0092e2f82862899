/*
 * States ordered INVALID to OPEN; join keeps the higher-ordered state.
 */
package com.selradex.dfa.symbolicExecution.interpreter

enum class ResourceState(private val order: Int) {
    INVALID(0), MAY_BE_ESCAPED(1), MAY_BE_CLOSED(2), OPEN(3);

    fun join(other: ResourceState) = if (order > other.order) this else other
}
