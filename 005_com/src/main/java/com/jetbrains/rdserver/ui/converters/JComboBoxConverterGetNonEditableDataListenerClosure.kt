/*
 * Any list event, whatever its interval, rebuilds the control's item list from the whole
 * component.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComboBox
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/** Sends the items and the selection of a non-editable combo box to its control again whenever its list changes. */
internal class JComboBoxConverterGetNonEditableDataListenerClosure<T>(
  private val beComboBox: BeComboBox,
  private val converter: JComboBoxConverter<T>,
  private val component: JComboBox<T>,
  private val trackOptions: TrackOptions,
  private val lifetime: Lifetime,
) : ListDataListener {
  override fun intervalAdded(e: ListDataEvent) = update()

  override fun intervalRemoved(e: ListDataEvent) = update()

  override fun contentsChanged(e: ListDataEvent) = update()

  private fun update() {
    // The items are converted again on each change, with the same options and lifetime.
    val items = converter.convertNonEditableItems(component, trackOptions, lifetime)
    // The values are replaced in full, and then the selection is set from the component, which is
    // -1 when nothing is selected.
    beComboBox.values.clear()
    beComboBox.values.addAll(items)
    beComboBox.selectedIndex.set(component.selectedIndex)
  }
}
