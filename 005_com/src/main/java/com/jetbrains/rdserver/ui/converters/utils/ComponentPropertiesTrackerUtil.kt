package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.awt.Component
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Keeps properties of a converted control in step with its Swing component. */
object ComponentPropertiesTrackerUtil {
  /**
   * Gives [control] the component's visibility, enabled state, focusability and tooltip, and, when the component's
   * changes are tracked, keeps them in step for [lifetime].
   */
  fun trackComponentDefaultProperties(component: Component, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    fun update() {
      control.visible.set(if (component.isVisible) ControlVisibility.Visible else ControlVisibility.Hidden)
      control.enabled.set(component.isEnabled)
      control.focusable.set(component.isFocusable)
      control.tooltip.set((component as? JComponent)?.toolTipText)
    }
    update()
    if (!trackOptions.componentChangeTrack) return

    val propertyListener = PropertyChangeListener { update() }
    val visibilityListener = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent) = update()
      override fun componentHidden(e: ComponentEvent) = update()
    }
    lifetime.bracketIfAlive({
                              for (name in TRACKED_PROPERTIES) component.addPropertyChangeListener(name, propertyListener)
                              component.addComponentListener(visibilityListener)
                            }, {
                              for (name in TRACKED_PROPERTIES) component.removePropertyChangeListener(name, propertyListener)
                              component.removeComponentListener(visibilityListener)
                            })
  }

  /** Calls [handler] with the component's client property [name] now and, when the component's changes are tracked, on each change for [lifetime]. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, handler: (Any?) -> Unit) {
    handler(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return

    val listener = PropertyChangeListener { handler(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) },
                            { component.removePropertyChangeListener(name, listener) })
  }

  // The bound properties of a component behind its enabled state, focusability and tooltip.
  private val TRACKED_PROPERTIES = listOf("enabled", "focusable", JComponent.TOOL_TIP_TEXT_KEY)
}
