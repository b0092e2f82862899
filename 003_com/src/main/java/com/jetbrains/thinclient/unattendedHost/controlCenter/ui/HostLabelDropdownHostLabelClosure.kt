package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import java.awt.event.MouseEvent
import javax.swing.JLabel

/** The host's name in the host label; like the status label, it passes its mouse events on to the dropdown on the main toolbar. */
internal class HostLabelDropdownHostLabelClosure(private val dropdown: HostLabelDropdown) : JLabel() {
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    dropdown.fixHoveringOnMainToolbar(e)
  }
}
