/*
 * Represents a trace across callables as an ordered list of steps, each holding a callable id, an
 * optional local path and a target.
 */
package com.selradex.dfa.symbolicExecution.trace

import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId

class GoDfaGlobalPath(val path: List<Step>) {
    data class Step(val functionId: GoCallableId, val localPath: LocalPath?, val target: Any?)

    fun reversed(): GoDfaGlobalPath {
        return GoDfaGlobalPath(path.reversed())
    }

    /**
     * Concatenates the two paths, with this path's steps coming first.
     */
    operator fun plus(other: GoDfaGlobalPath): GoDfaGlobalPath {
        return GoDfaGlobalPath(path + other.path)
    }
}
