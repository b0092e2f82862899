// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import javax.swing.text.JTextComponent
import kotlin.reflect.KMutableProperty0

fun <T : JTextComponent> Cell<T>.bindText(prop: MutableProperty<String>): Cell<T> =
  bind({ it.text }, { component, value -> component.text = value }, prop)

fun <T : JTextComponent> Cell<T>.bindText(prop: KMutableProperty0<String>): Cell<T> = bindText(prop.toMutableProperty())

fun <T : JTextComponent> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> =
  bindText(MutableProperty(getter, setter))
