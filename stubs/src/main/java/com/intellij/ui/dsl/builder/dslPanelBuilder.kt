// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.layout.ComponentPredicate
import java.awt.FlowLayout
import javax.swing.AbstractButton
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JToggleButton

/** Builds the form: one line per row (its title, then its cells), with the cells' bindings on the panel. */
fun panel(init: Panel.() -> Unit): DialogPanel {
  val form = Panel().apply(init)
  val dialogPanel = DialogPanel()
  dialogPanel.layout = BoxLayout(dialogPanel, BoxLayout.Y_AXIS)
  // Each row becomes one left-aligned flow of its title label and then its cells, so the
  // alignment, gaps and resizing set on cells and rows are not used here, unlike the platform's
  // DSL, which lays rows out on a grid with aligned columns.
  for (row in form.rows) {
    val line = JPanel(FlowLayout(FlowLayout.LEFT))
    if (!row.title.isNullOrEmpty()) line.add(JLabel(row.title))
    for (cell in row.cells) {
      line.add(cell.component)
      cell.applyCallbacks.forEach { dialogPanel.onApply(it) }
      cell.resetCallbacks.forEach { dialogPanel.onReset(it) }
      cell.isModifiedCallbacks.forEach { dialogPanel.onIsModified(it) }
    }
    dialogPanel.add(line)
  }
  return dialogPanel
}

fun <T : JToggleButton> Cell<T>.bindSelected(getter: () -> Boolean, setter: (Boolean) -> Unit): Cell<T> =
  bind({ it.isSelected }, { component, value -> component.isSelected = value }, MutableProperty(getter, setter))

fun <T : JToggleButton> Cell<T>.bindSelected(prop: kotlin.reflect.KMutableProperty0<Boolean>): Cell<T> =
  bindSelected({ prop.get() }, { prop.set(it) })

@Suppress("UNCHECKED_CAST")
fun <T, C : ComboBox<T>> Cell<C>.bindItem(getter: () -> T?, setter: (T?) -> Unit): Cell<C> =
  bind({ it.selectedItem as T? }, { component, value -> component.selectedItem = value }, MutableProperty(getter, setter))

@Suppress("UNCHECKED_CAST")
fun <T, C : ComboBox<T>> Cell<C>.bindItem(prop: MutableProperty<T?>): Cell<C> =
  bind({ it.selectedItem as T? }, { component, value -> component.selectedItem = value }, prop)

/** Selects or clears the button. */
fun <T : AbstractButton> Cell<T>.selected(value: Boolean): Cell<T> = apply { component.isSelected = value }

/** Whether the button is selected, told to listeners on each change. */
val Cell<AbstractButton>.selected: ComponentPredicate
  get() {
    val button = component
    return object : ComponentPredicate() {
      override fun invoke(): Boolean = button.isSelected

      override fun addListener(listener: (Boolean) -> Unit) {
        button.addChangeListener { listener(button.isSelected) }
      }
    }
  }
