/*
 * Wraps a known declaration as a callable id; resolve returns it as is, ignoring project and
 * metrics, and equality follows the declaration.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.project.Project

data class GoSimpleCallableId(private val decl: GoFunctionOrMethodDeclaration) : GoCallableId {
  override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? {
    return decl
  }
}
