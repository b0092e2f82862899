/*
 * A suspendable action that hands a trace panel to the problems view under its problem id, then
 * selects the problems tool window tab with a fixed id.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.ui.components.DfaTracePanel
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewToolWindowUtils
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal class GoDfaProblemsViewCompanionShowPanelClosure2(
  private val problemsView: GoDfaProblemsView,
  private val problemId: String,
  private val panel: DfaTracePanel,
  private val project: Project
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    problemsView.addOrReplaceTab(problemId, panel)
    // Selection comes after the add-or-replace call, so the tab is chosen only once the panel has
    // been passed on.
    ProblemsViewToolWindowUtils.selectTab(project, "com.selradex.dfa.ui.problems.view")
  }
}
