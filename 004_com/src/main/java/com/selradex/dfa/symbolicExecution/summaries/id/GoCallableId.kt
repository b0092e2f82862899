/*
 * Identifies a Go function or method that can be looked up again on demand; toPrettyString
 * resolves it and prints its name or a fixed fallback.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollectorDummy
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.Project

sealed interface GoCallableId {
  fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration?

  fun toPrettyString(project: Project): String {
    // No collector is passed in here, so a dummy one is built just for this lookup; a null result
    // prints as "unresolved".
    val decl = resolve(project, GoDfaSolverMetricCollectorDummy())
    return decl?.name ?: "unresolved"
  }
}
