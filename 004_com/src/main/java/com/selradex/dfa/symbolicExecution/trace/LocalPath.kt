/*
 * Holds an immutable ordered list of steps within one function, and addStep returns a new path
 * with the step appended.
 */
package com.selradex.dfa.symbolicExecution.trace

data class LocalPath(val path: List<LocalStep>) {
    fun addStep(step: LocalStep): LocalPath {
        return LocalPath(path + step)
    }

    companion object {
        fun empty(): LocalPath {
            return LocalPath(listOf())
        }

        fun of(vararg steps: LocalStep): LocalPath {
            return LocalPath(steps.toList())
        }
    }
}
