package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.CrumbAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.swing.Action

/** The thin client's breadcrumbs: asked of the host for the caret offset of an editor, with the host's actions. */
internal class ThinClientBreadcrumbsCollector(private val scope: CoroutineScope) {
  /** One breadcrumb the host sent: its project, text and actions. */
  class RdCrumb(val project: Project, val text: String, private val actions: List<CrumbAction>) {
    fun getContextActions(): List<Action> =
      actions.map { ThinClientBreadcrumbsCollectorRdCrumbGetContextActionsClosure1x1(it, this, it.name) }
  }

  /** Asks the host for the breadcrumbs at [offset] of the editor. */
  fun computeCrumbs(editor: Editor, offset: Int): Job =
    scope.launch(block = ThinClientBreadcrumbsCollectorComputeCrumbsClosure1x1(editor, offset))
}
