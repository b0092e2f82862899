// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components

/** One stored property of a [BaseState]. */
interface StoredProperty<T> {
  /** The Kotlin property's name, known once the delegate is bound. */
  val name: String?

  fun getValue(thisRef: BaseState): T

  fun setValue(thisRef: BaseState, value: T)

  fun isEqualToDefault(): Boolean
}
