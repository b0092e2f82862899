/*
 * Identifies a Go function or method by file id, name and receiver type text, and resolves it back
 * to its declaration by searching that file.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.common.getGoFileById
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.Project

internal data class GoResolvedCallableId(val fileId: Int,
                                         val functionName: String,
                                         val functionReceiverType: String?) : GoCallableId {
  override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? {
    val file = getGoFile(project) ?: return null

    val decl = if (functionReceiverType == null) {
      // Exactly one match is required; no match or several matches yield null.
      file.getFunctions(functionName).takeIf { it.size == 1 }?.first()
    }
    else {
      // Receiver types are compared as source text, so "*T" and "T" do not match.
      file.getMethods(functionName).filter { it.receiverType?.text == functionReceiverType }.takeIf { it.size == 1 }?.first()
    }

    if (decl == null)
      LOG.warn("Cannot resolve function summary id to declaration: $this")

    return decl
  }

  private fun getGoFile(project: Project): GoFile? = getGoFileById(fileId, project)

  companion object {
    // toString recognises this sentinel by identity, so an equal but separate instance prints
    // normally.
    val INVALID = GoResolvedCallableId(-1, "", null)
  }

  override fun toPrettyString(project: Project): String {
    return this.toString()
  }

  override fun toString(): String {
    if (this === INVALID) {
      return "\$invalid"
    }
    // Receiver "T" and name "Run" print as "T.Run".
    val receiver = if (functionReceiverType != null) functionReceiverType + '.' else ""
    return "$receiver$functionName"
  }
}
