/*
 * Shows Go linters in a three-column table (enabled checkbox, name, description) and tracks which
 * linter names are enabled. Callers fill allLinters and enabledLinters through addLinters and
 * enableAll, then call refresh. refresh sets the header checkbox state from the two collections
 * and rebuilds the row items from them. Toggling a row checkbox edits enabledLinters and
 * refreshes. Clicking the header cycles its three-state box, whose listener rewrites
 * enabledLinters before the rows are rebuilt.
 */
package com.intellij.go.linter.form

import com.intellij.go.linter.GoLinterBundle
import com.intellij.go.linter.GoLinterSettings
import com.intellij.go.linter.model.GoLinter
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.table.TableView
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.ListTableModel
import com.intellij.util.ui.ThreeStateCheckBox.State.DONT_CARE
import com.intellij.util.ui.ThreeStateCheckBox.State.NOT_SELECTED
import com.intellij.util.ui.ThreeStateCheckBox.State.SELECTED
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.table.JTableHeader
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

class LinterTable(private val project: Project) : TableView<LinterTableEntry>() {
  /**
   * The lambda reads allLinters and enabledLinters only when invoked, after construction, so
   * declaring it before them is fine; it runs only when the header state actually changes.
   */
  private val headerRenderer = ThreeStateCheckBoxHeaderEditor { state, headerState ->
    when (state) {
      // Selecting adds every known name, and the set absorbs names that are already enabled.
      SELECTED -> enabledLinters.addAll(allLinters.map { it.name }.toSet())
      NOT_SELECTED -> enabledLinters.clear()
      // cycling through the header restores the linters enabled in the settings
      DONT_CARE -> if (headerState == ChangeSource.HEADER) enabledLinters.addAll(GoLinterSettings.getInstance(project).enabledLinters)
    }
    // The header checkbox only paints, so the header must be repainted for the new state to show.
    tableHeader.repaint()
  }
  private val allLinters: MutableList<GoLinter> = mutableListOf()
  private val enabledLinters: MutableSet<String> = mutableSetOf()

  init {
    setModelAndUpdateColumns(createModel())
    initUi()
  }

  fun addLinters(linters: Collection<GoLinter>) {
    allLinters.addAll(linters)
  }

  fun enableAll(linters: Collection<String>) {
    enabledLinters.addAll(linters)
  }

  fun disableAll() = enabledLinters.clear()

  fun getAllLinters(): Collection<GoLinter> = allLinters.toList()

  fun getEnabledLinters(): Set<String> = enabledLinters.toSet()

  fun clear() {
    allLinters.clear()
    enabledLinters.clear()
  }

  fun refresh() {
    refreshTableHeader()
    refreshTableContent()
  }

  private fun refreshTableHeader() {
    val state = when {
      // This is checked before emptiness, so with zero linters (0 == 0) the header shows SELECTED.
      enabledLinters.size == allLinters.size -> SELECTED
      enabledLinters.isEmpty() -> NOT_SELECTED
      else -> DONT_CARE
    }
    // setState defaults to the ROW reason, so a DONT_CARE reached here does not reload the names
    // from the settings.
    headerRenderer.setState(state)
  }

  private fun refreshTableContent() {
    val model = listTableModel
    // Rows are replaced wholesale, each copying its enabled flag at build time, so they go stale
    // until the next rebuild.
    model.items = allLinters.map { LinterTableEntry(enabledLinters.contains(it.name), it.name, it.fullDescription) }
  }

  private fun initUi() {
    autoResizeMode = AUTO_RESIZE_LAST_COLUMN
    tableHeader.reorderingAllowed = false

    // A header renderer only paints the checkbox; the mouse listener below turns clicks on column
    // 0 into state changes.
    columnModel.getColumn(0).headerRenderer = headerRenderer
    tableHeader.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        val tableHeader = e.source as JTableHeader
        // Header clicks are ignored while the table is disabled.
        if (tableHeader.table.isEnabled) {
          val column = tableHeader.columnAtPoint(e.point)
          if (column == 0) {
            // nextState fires the listener, which updates enabledLinters first, so the rebuilt
            // rows reflect the new set.
            headerRenderer.nextState()
            refreshTableContent()
          }
        }
      }
    })
  }

  private fun createModel(): ListTableModel<LinterTableEntry> {
    val infos = arrayOf(
      EnabledColumnInfo(),
      NameColumnInfo(),
      DescriptionColumnInfo()
    )

    return ListTableModel(*infos)
  }

  private inner class EnabledColumnInfo : ColumnInfo<LinterTableEntry, Boolean>("") {
    override fun valueOf(item: LinterTableEntry?): Boolean? = item?.enabled
    override fun isCellEditable(item: LinterTableEntry?): Boolean = true
    override fun getRenderer(item: LinterTableEntry?): TableCellRenderer? = getEditorAndRenderer(item)
    override fun getEditor(item: LinterTableEntry?): TableCellEditor? = getEditorAndRenderer(item)
    /**
     * The column is as wide as one checkbox.
     */
    override fun getWidth(table: JTable?): Int = JBCheckBox().preferredSize.width

    /**
     * Each call builds a new CheckBoxCellEditor, used as both renderer and editor; a null item
     * gets no component.
     */
    private fun getEditorAndRenderer(item: LinterTableEntry?): CheckBoxCellEditor? =
      if (item == null) null
      else CheckBoxCellEditor {
        val checkBox = it.source as JCheckBox
        if (checkBox.isSelected) enabledLinters.add(item.name)
        else enabledLinters.remove(item.name)
        // refresh recomputes the header, for example from 3 of 3 checked to 2 of 3 (DONT_CARE),
        // and then rebuilds the rows.
        refresh()
      }
  }

  private class NameColumnInfo : ColumnInfo<LinterTableEntry, String>(GoLinterBundle.message("settings.linter.table.column.name.linter")) {
    override fun valueOf(item: LinterTableEntry?): String? = item?.name

    /**
     * The name column is fixed at 120 px; with AUTO_RESIZE_LAST_COLUMN the description column
     * absorbs the remaining width.
     */
    override fun getWidth(table: JTable?): Int = 120
  }

  private class DescriptionColumnInfo : ColumnInfo<LinterTableEntry, String>(GoLinterBundle.message("settings.linter.table.column.name.description")) {
    override fun valueOf(item: LinterTableEntry?): String? = item?.description
  }
}
