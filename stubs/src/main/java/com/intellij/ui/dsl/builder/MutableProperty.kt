// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import kotlin.reflect.KMutableProperty0

/** A value read and written through a getter and a setter. */
interface MutableProperty<T> {
  fun get(): T

  fun set(value: T)
}

fun <T> MutableProperty(getter: () -> T, setter: (value: T) -> Unit): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = getter()

  override fun set(value: T) = setter(value)
}

/** The property as one that may be null: null is kept out (the default value is set instead, when there is one). */
fun <T : Any> KMutableProperty0<T>.toNullableProperty(defaultValue: T? = null): MutableProperty<T?> =
  MutableProperty({ get() }, { value -> (value ?: defaultValue)?.let { set(it) } })

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = MutableProperty({ get() }, { set(it) })
