package com.selradex.dfa.ui.highlight

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the trace the problems-view panel shows, so the trace highlighting pass can mark its steps
 * in open editors; null when no trace is shown.
 */
@Service(Service.Level.PROJECT)
class DfaHighlightedTraceService(private val project: Project) {
  private val state = MutableStateFlow<DfaHighlightedTraceData?>(null)

  val highlightedTraceState: StateFlow<DfaHighlightedTraceData?> = state.asStateFlow()

  /**
   * Replaces the shown trace and re-runs highlighting, so the passes drop the old hints and draw
   * the new ones.
   */
  fun highlightTrace(trace: DfaHighlightedTraceData?) {
    state.value = trace
    DaemonCodeAnalyzer.getInstance(project).restart()
  }

  companion object {
    fun getInstance(project: Project): DfaHighlightedTraceService = project.service()
  }
}

/**
 * The trace to draw, or null when none is shown or none of its steps is selected in the panel.
 */
fun getTraceDataToHighlightIfSelected(data: DfaHighlightedTraceData?): DfaHighlightedTraceData? =
  data?.takeIf { it.selectedTraceIdx in 0 until it.traceSize }
