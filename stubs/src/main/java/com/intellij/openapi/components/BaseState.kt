// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components

import java.util.concurrent.atomic.AtomicLong

/** A settings state whose properties are declared with `by property(...)` / `by string(...)`. */
abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any?>>()
  private val modificationCount = AtomicLong()

  @Suppress("UNCHECKED_CAST")
  internal fun addProperty(property: StoredProperty<*>) {
    properties.add(property as StoredProperty<Any?>)
  }

  fun __getProperties(): List<StoredProperty<Any?>> = properties

  fun incrementModificationCount() {
    modificationCount.incrementAndGet()
  }

  protected fun <T> property(initialValue: T): StoredPropertyBase<T> = StoredPropertyBase(initialValue)

  protected fun <T> property(): StoredPropertyBase<T?> = StoredPropertyBase(null)

  protected fun string(defaultValue: String? = null): StoredPropertyBase<String?> = StoredPropertyBase(defaultValue)
}
