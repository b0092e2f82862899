// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBRadioButton
import javax.swing.ButtonGroup

/** The radio buttons made in a buttons group, each with its value; bound together to one setting. */
class ButtonsGroup internal constructor() {
  private val buttonGroup = ButtonGroup()
  private val radios = mutableListOf<Pair<Cell<JBRadioButton>, Any?>>()

  internal fun add(cell: Cell<JBRadioButton>, value: Any?) {
    buttonGroup.add(cell.component)
    radios.add(cell to value)
  }

  /** The button whose value the setting holds is selected; on apply the selected button's value is set. */
  fun <T> bind(prop: MutableProperty<T>, type: Class<T>): ButtonsGroup {
    for ((cell, value) in radios) {
      cell.component.isSelected = prop.get() == value
      cell.onApply { if (cell.component.isSelected) prop.set(type.cast(value)) }
      cell.onReset { cell.component.isSelected = prop.get() == value }
      cell.onIsModified { cell.component.isSelected != (prop.get() == value) }
    }
    return this
  }

  inline fun <reified T : Any> bind(prop: MutableProperty<T>): ButtonsGroup = bind(prop, T::class.javaObjectType)

  internal companion object {
    /** The groups being built, innermost last: a radio button made in a row joins the last. */
    val building: ArrayDeque<ButtonsGroup> = ArrayDeque()
  }
}
