// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import com.intellij.ui.components.JBTextField
import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

fun <T : JTextComponent> Cell<T>.bindText(prop: MutableProperty<String>): Cell<T> =
  bind({ it.text }, { component, value -> component.text = value }, prop)

fun <T : JTextComponent> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> = bindText(prop.toMutableProperty())

fun <T : JTextComponent> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> =
  bindText(MutableProperty(getter, setter))

@JvmName("bindTextFieldWithBrowseButton")
fun Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton>.bindText(prop: KMutableProperty0<String>): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
  bind({ it.text }, { component, value -> component.text = value }, prop.toMutableProperty())

/** Binds the field's text to a whole number; text that is no number (or is out of the field's range) is not applied. */
fun <T : JTextComponent> Cell<T>.bindIntText(prop: KMutableProperty0<Int>): Cell<T> {
  fun parsed(): Int? {
    val value = component.text.trim().toIntOrNull() ?: return null
    val range = component.getClientProperty(Row.INT_RANGE_KEY) as? IntRange
    return if (range == null || value in range) value else null
  }
  onApply { parsed()?.let { prop.set(it) } }
  onReset { component.text = prop.get().toString() }
  onIsModified { component.text.trim() != prop.get().toString() }
  return this
}

/** A text field for a whole number; text outside the range is kept out of the bound setting. */
fun Row.intTextField(range: IntRange? = null, keyboardStep: Int? = null): Cell<JBTextField> =
  cell(JBTextField()).apply { component.putClientProperty(Row.INT_RANGE_KEY, range) }
