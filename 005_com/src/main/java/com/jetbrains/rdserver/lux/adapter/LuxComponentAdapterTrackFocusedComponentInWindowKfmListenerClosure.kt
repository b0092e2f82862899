package com.jetbrains.rdserver.lux.adapter

import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer
import javax.swing.SwingUtilities

/** Hands [listener] each new focus owner of [focusManager] that is in [window], and null when the focus leaves it. */
internal class LuxComponentAdapterTrackFocusedComponentInWindowKfmListenerClosure(
  private val focusManager: KeyboardFocusManager,
  private val window: Window,
  private val listener: Consumer<Component?>,
) : PropertyChangeListener {
  override fun propertyChange(event: PropertyChangeEvent) {
    if (event.propertyName != "focusOwner") return
    val owner = focusManager.focusOwner
    listener.accept(owner?.takeIf { it == window || SwingUtilities.isDescendingFrom(it, window) })
  }
}
