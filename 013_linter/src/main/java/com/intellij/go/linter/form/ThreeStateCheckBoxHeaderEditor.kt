/*
 * Renders a table header cell as a three-state checkbox and reports each state change to a
 * listener, tagged with whether a header click or a row-driven recomputation caused it. nextState
 * cycles DONT_CARE to SELECTED to NOT_SELECTED and back, passing HEADER, while direct setState
 * calls default to ROW.
 */
package com.intellij.go.linter.form

import com.intellij.util.ui.ThreeStateCheckBox
import com.intellij.util.ui.ThreeStateCheckBox.State.DONT_CARE
import com.intellij.util.ui.ThreeStateCheckBox.State.NOT_SELECTED
import com.intellij.util.ui.ThreeStateCheckBox.State.SELECTED
import java.awt.Component
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

class ThreeStateCheckBoxHeaderEditor(private val stateListener: (state: ThreeStateCheckBox.State, reason: ChangeSource) -> Unit) : TableCellRenderer {
  private val checkBox = ThreeStateCheckBox()

  fun nextState() {
    val state = when (checkBox.state) {
      DONT_CARE -> SELECTED
      SELECTED -> NOT_SELECTED
      NOT_SELECTED -> DONT_CARE
    }
    setState(state, ChangeSource.HEADER)
  }

  fun setState(state: ThreeStateCheckBox.State, reason: ChangeSource = ChangeSource.ROW) {
    // Setting the current state again fires no listener call.
    if (checkBox.state != state) {
      checkBox.state = state
      stateListener(state, reason)
    }
  }

  override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
    return checkBox
  }
}
