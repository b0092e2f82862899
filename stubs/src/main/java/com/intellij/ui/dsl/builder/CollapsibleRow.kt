// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** A titled group of rows that can be expanded or collapsed; listeners hear each change. */
class CollapsibleRow(title: String?) : Row(title) {
  private val listeners = mutableListOf<(Boolean) -> Unit>()

  var isExpanded: Boolean = true
    set(value) {
      if (field == value) return
      field = value
      listeners.forEach { it(value) }
    }

  fun addExpandedListener(listener: (Boolean) -> Unit) {
    listeners.add(listener)
  }
}
