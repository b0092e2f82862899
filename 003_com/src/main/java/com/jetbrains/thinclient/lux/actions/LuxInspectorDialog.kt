package com.jetbrains.thinclient.lux.actions

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.layout.ComponentPredicate
import java.awt.Component

/** The state of the remote-UI inspector: the component chosen in it, and whether there is one. */
class LuxInspectorDialog {
  val selectedComponent = AtomicProperty<Component?>(null)

  val isComponentSelected: ComponentPredicate = LuxInspectorDialogIsComponentSelectedClosure(this)
}
