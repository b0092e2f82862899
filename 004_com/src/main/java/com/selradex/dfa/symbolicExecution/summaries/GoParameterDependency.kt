/*
 * Records that a parameter's nilability depends on a given argument position of another callable,
 * shown as name(index).
 */
package com.selradex.dfa.symbolicExecution.summaries

import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.intellij.openapi.project.Project

data class GoParameterDependency(
    val functionId: GoCallableId,
    val argumentIdx: Int,
    val functionPrettyName: String? = null
): GoParameter() {
    override fun toString(): String {
        // Without a pretty name the template prints "null(idx)".
        return "$functionPrettyName($argumentIdx)"
    }

    fun toPrettyString(project: Project): String {
        return "${functionId.toPrettyString(project)}($argumentIdx)"
    }
}
