/*
 * Maps a trace step's data to its PSI element by restoring the step's location in the given
 * project, and may yield null.
 */
package com.selradex.dfa.ui.components

import com.selradex.dfa.ui.descriptors.restoreElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

internal class DfaTracePanelAddHighlightDataElementsClosure(private val project: Project) : Function1<DfaTracePanel.StepNodeData,
  PsiElement?> {

  override fun invoke(it: DfaTracePanel.StepNodeData): PsiElement? = it.location.restoreElement(project)
}
