// Stand-in for the host platform: only what this project calls.
@file:JvmName("BeControlViewsKt")
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The Swing view of a control of the remote UI model for as long as [lifetime] lives. The remote UI's own
 * controls are not rebuilt here: the view is a panel of its children's views that follows the control's
 * enabled and visible state.
 */
fun BeControl.getView(lifetime: Lifetime): JComponent {
  val panel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  children.forEach { panel.add(it.getView(lifetime)) }
  enabled.advise(lifetime) { panel.isEnabled = it }
  visible.advise(lifetime) { panel.isVisible = it == ControlVisibility.Visible }
  return panel
}
