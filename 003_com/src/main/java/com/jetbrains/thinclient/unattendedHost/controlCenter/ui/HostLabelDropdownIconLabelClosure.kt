package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JLabel

/** The icon of the host label; like the status label, it passes its mouse events on to the dropdown on the main toolbar. */
internal class HostLabelDropdownIconLabelClosure(private val dropdown: HostLabelDropdown, icon: Icon?) : JLabel(icon) {
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    dropdown.fixHoveringOnMainToolbar(e)
  }
}
