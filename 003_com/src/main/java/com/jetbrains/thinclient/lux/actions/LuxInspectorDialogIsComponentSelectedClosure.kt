/*
 * Reports whether the dialog has a selected component, and pushes the re-evaluated result to a
 * listener after every selection change.
 */
package com.jetbrains.thinclient.lux.actions

import com.intellij.ui.layout.ComponentPredicate

class LuxInspectorDialogIsComponentSelectedClosure internal constructor(private val dialog: LuxInspectorDialog) : ComponentPredicate() {
  override fun addListener(listener: (Boolean) -> Unit) {
    dialog.selectedComponent.afterChange {
      listener(this())
    }
  }

  override fun invoke(): Boolean {
    return dialog.selectedComponent.get() != null
  }
}
