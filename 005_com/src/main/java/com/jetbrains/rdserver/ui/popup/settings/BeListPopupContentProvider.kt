package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The content of a chooser popup: a list, table or tree. When the guest closes the popup with OK, the items selected
 * in it (the guest's selection is applied to the component) are handed to the chosen callbacks.
 */
class BeListPopupContentProvider<T> private constructor(private val component: JComponent) : BePopupContentProvider() {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent) {
    list.addListSelectionListener { e -> if (!e.valueIsAdjusting) list.selectedValue?.let { itemSelectedCallback?.consume(it) } }
  }
  constructor(tree: JTree) : this(tree as JComponent)

  var itemChosenCallBack: Consumer<in T>? = null
  var itemsChosenCallBack: Consumer<in Set<T>>? = null
  var itemChosenRunnable: Runnable? = null
  var itemSelectedCallback: Consumer<in T>? = null
  var namerForFiltering: Function<in T, String>? = null
  var filterAlwaysVisible: Boolean = false
  var autoSelectIfEmpty: Boolean = true
  var shouldScrollToPreselectedValue: Boolean = false
  var closeOnEnter: Boolean = true
  var autoselectOnMove: Boolean = true

  override fun getInitialContent(): JComponent = component

  /** A chooser takes the guest's keys. */
  override fun modifySettings(settings: BePopupSettings) {
    settings.focusable = true
  }

  fun setFont(font: Font?) {
    component.font = font
  }

  override fun onOk() {
    val chosen = selectedItems()
    if (chosen.isEmpty()) return
    itemChosenCallBack?.let { callback -> chosen.forEach { callback.consume(it) } }
    itemsChosenCallBack?.consume(chosen.toSet())
    itemChosenRunnable?.run()
  }

  @Suppress("UNCHECKED_CAST")
  private fun selectedItems(): List<T> = when (component) {
    is JList<*> -> component.selectedValuesList as List<T>
    is JTable -> component.selectedRows.map { component.model.getValueAt(component.convertRowIndexToModel(it), 0) as T }
    is JTree -> component.selectionPaths.orEmpty().map { it.lastPathComponent as T }
    else -> emptyList()
  }
}
