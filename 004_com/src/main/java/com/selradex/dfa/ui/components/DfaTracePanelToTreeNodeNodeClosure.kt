/*
 * Click handler for one trace step: it highlights the trace with this step's index, asks the panel
 * to update its right-side editor and, on a double click, opens the step's location.
 */
package com.selradex.dfa.ui.components

import com.selradex.dfa.ui.descriptors.DfaTrace
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.ir.IrLocation

internal class DfaTracePanelToTreeNodeNodeClosure(
  private val project: Project,
  private val trace: DfaTrace,
  private val idx: Int,
  private val panel: DfaTracePanel,
  private val location: IrLocation
) : Function1<Int, Boolean> {

  override fun invoke(clickCount: Int): Boolean {
    highlightTraceInEditor(project, trace, idx)
    // highlight once more unless some node of the trace has been invalidated
    val wasInvalidated = panel.collectTraceNodes(panel.rootNode).any { it.invalidated }
    if (!wasInvalidated) {
      highlightTraceInEditor(project, trace, idx)
    }
    panel.updateRightSideEditor(project)
    // Single clicks only highlight; exactly two clicks also navigate, so a triple click does not.
    if (clickCount == 2) {
      openLocationInEditor(location, project)
    }
    // The click is always reported as handled.
    return true
  }
}
