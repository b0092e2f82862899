// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.layout

/** A condition on the UI's state: its value now, and listeners told of its new value when it may have changed. */
abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}
