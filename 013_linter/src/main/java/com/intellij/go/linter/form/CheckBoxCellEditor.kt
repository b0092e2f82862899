package com.intellij.go.linter.form

import java.awt.Component
import java.awt.event.ActionEvent
import javax.swing.AbstractCellEditor
import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

/**
 * Draws and edits a boolean cell as a check box; a click calls the listener with the check box as the event source.
 */
class CheckBoxCellEditor(private val listener: (ActionEvent) -> Unit) : AbstractCellEditor(), TableCellEditor, TableCellRenderer {
  private val checkBox = JCheckBox().apply {
    horizontalAlignment = JCheckBox.CENTER
    addActionListener {
      listener(it)
      stopCellEditing()
    }
  }

  override fun getCellEditorValue(): Any = checkBox.isSelected

  override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
    checkBox.isSelected = value == true
    return checkBox
  }

  override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
    checkBox.isSelected = value == true
    return checkBox
  }
}
