/*
 * A UI DSL row builder that puts the problems view's tab component in a cell filling the row
 * horizontally and vertically.
 */
package com.selradex.dfa.inspections

import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.Row

internal class GoDfaProblemsViewPanelClosure1x1(
  private val problemsView: GoDfaProblemsView
) : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.cell(problemsView.jbTabs.component).align(AlignX.FILL).align(AlignY.FILL)
  }
}
