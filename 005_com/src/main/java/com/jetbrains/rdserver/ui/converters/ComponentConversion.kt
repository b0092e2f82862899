@file:JvmName("ComponentConversionKt")
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import java.awt.Component
import javax.swing.JComboBox

/**
 * This component as a control of the remote UI model: a combo box by its converter; any other component as a plain
 * control that carries the component's common properties.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  if (this is JComboBox<*>) {
    @Suppress("UNCHECKED_CAST")
    return JComboBoxConverter<Any?>().convert(this as JComboBox<Any?>, trackOptions, lifetime)
  }
  val control = BeControl()
  ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(this, trackOptions, control, lifetime)
  return control
}
