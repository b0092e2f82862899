package com.jetbrains.thinclient.projectView

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.navigation.FrontendNavigatableHost

/** Joins a pane of the project's view to the host's model of it. */
class ThinClientProjectViewPaneBinding(val project: Project, val model: ThinClientProjectViewPaneModel) {
  /**
   * Asks the host to open the nodes [ids]; the host opens them where its editors go (a right split is the host's
   * choice too).
   */
  fun navigate(ids: List<Int>, requestFocus: Boolean, openInRightSplit: Boolean = false) {
    val host = service<FrontendNavigatableHost>()
    ids.forEach { host.navigate(it, requestFocus) }
  }
}
