// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components

import kotlin.reflect.KProperty

/** Keeps one value with its default; a nested state counts as default while all its properties are. */
open class StoredPropertyBase<T>(private val defaultValue: T) : StoredProperty<T> {
  override var name: String? = null
    protected set

  @Volatile
  private var value: T = defaultValue

  override fun getValue(thisRef: BaseState): T = value

  override fun setValue(thisRef: BaseState, value: T) {
    if (this.value == value) return
    this.value = value
    thisRef.incrementModificationCount()
  }

  override fun isEqualToDefault(): Boolean {
    val current = value
    return if (current is BaseState) current.__getProperties().all { it.isEqualToDefault() } else current == defaultValue
  }

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredPropertyBase<T> {
    name = property.name
    thisRef.addProperty(this)
    return this
  }

  operator fun getValue(thisRef: BaseState, property: KProperty<*>): T = getValue(thisRef)

  operator fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) = setValue(thisRef, value)
}
