/*
 * Collects solver output: finished terminal tasks in a deduplicating set, and non-terminal tasks
 * left unexpanded in insertion order.
 */
package com.selradex.dfa.symbolicExecution.solver

data class SolverResult<T, N>(
    val terminalTasks: MutableSet<SolverTask<T>>,
    val unprocessedTasks: MutableList<SolverTask<N>>,
) {
    constructor(): this(mutableSetOf(), mutableListOf())

    fun addTerminalTask(task: SolverTask<T>) {
        terminalTasks.add(task)
    }

    fun addUnprocessedTask(task: SolverTask<N>) {
        unprocessedTasks.add(task)
    }
}
