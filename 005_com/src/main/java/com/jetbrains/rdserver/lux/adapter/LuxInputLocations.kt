package com.jetbrains.rdserver.lux.adapter

import java.awt.Component
import java.awt.Point
import java.util.WeakHashMap
import javax.swing.SwingUtilities

/** Where text input goes in the windows shown as drawn: the focused component of each. */
internal object LuxInputLocations {
  private val inputComponents = WeakHashMap<LuxComponentAdapter, Component>()

  fun setInputComponent(adapter: LuxComponentAdapter, component: Component?) = synchronized(inputComponents) {
    if (component == null) inputComponents.remove(adapter) else inputComponents[adapter] = component
  }

  /** The location of the input component in [adapter]'s window, or null when none has the focus. */
  fun getInputLocation(adapter: LuxComponentAdapter): Point? {
    val component = synchronized(inputComponents) { inputComponents[adapter] } ?: return null
    return SwingUtilities.convertPoint(component.parent ?: return component.location, component.location, adapter.window)
  }
}
