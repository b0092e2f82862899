package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import javax.swing.JComponent

/** Copy, cut and paste of the elements of the nodes the guest selected in its project view. */
internal class BackendProjectViewDataProviderDataSnapshotDelegatorClosure(
  private val nodes: List<ProjectViewNode<*>>?,
  private val provider: BackendProjectViewDataProvider,
  project: Project,
  component: JComponent,
) : CopyPasteDelegator(project, component) {
  override fun getSelectedElements(): Array<PsiElement> =
    nodes.orEmpty().mapNotNull { it.value as? PsiElement }.toTypedArray()
}
