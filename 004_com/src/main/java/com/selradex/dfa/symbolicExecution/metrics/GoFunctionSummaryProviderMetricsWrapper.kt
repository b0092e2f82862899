/*
 * Wraps a GoFunctionSummaryProvider so that each summary lookup also records, in the session
 * metrics collector, any file other than the entry file that supplied a summary. The delegate's
 * result is returned unchanged.
 */
package com.selradex.dfa.symbolicExecution.metrics

import com.selradex.dfa.symbolicExecution.common.id
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummary
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.openapi.diagnostic.Logger

class GoFunctionSummaryProviderMetricsWrapper(
  private val delegate: GoFunctionSummaryProvider,
  private val metricsCollector: GoDfaFileSessionMetricsCollector,
  private val entryFile: GoFile,
) : GoFunctionSummaryProvider {

  override fun getSummary(decl: GoFunctionOrMethodDeclaration): GoFunctionSummary? {
    val summary = delegate.getSummary(decl)

    // Only successful lookups from other files are counted; a null summary or a declaration in the
    // entry file records nothing, and a file without an id is logged instead.
    if (summary != null && decl.containingFile.originalFile != entryFile) {
      decl.containingFile.id?.let {
        metricsCollector.addProcessedFile(it)
      } ?: LOG.warn("Unable to get file id for file ${decl.containingFile.name}")
    }

    return summary
  }

  companion object {
    val LOG = Logger.getInstance(GoDfaFileSessionMetricsCollector::class.java)
  }
}
