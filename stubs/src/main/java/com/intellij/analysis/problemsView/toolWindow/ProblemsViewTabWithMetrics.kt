// Stand-in for the host platform: only what this project calls.
package com.intellij.analysis.problemsView.toolWindow

import com.intellij.openapi.project.Project
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/** A Problems tool window tab that is a panel showing one content component. */
abstract class ProblemsViewTabWithMetrics : JPanel(BorderLayout()), ProblemsViewTab {
  abstract val project: Project

  abstract fun getUsagesTabId(): String

  abstract fun getShownProblemsCount(): Int

  fun setContent(content: JComponent) {
    removeAll()
    add(content, BorderLayout.CENTER)
  }

  override fun visibilityChangedTo(visible: Boolean) {}
}
