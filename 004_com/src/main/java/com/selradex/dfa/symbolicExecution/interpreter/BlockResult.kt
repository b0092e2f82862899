/*
 * Outcome of processing a block: a state, or none satisfiable.
 */
package com.selradex.dfa.symbolicExecution.interpreter

sealed interface BlockResult<S> {
    data class Success<S>(val state: S) : BlockResult<S>
    class Unsatisfiable<S> : BlockResult<S>
}
