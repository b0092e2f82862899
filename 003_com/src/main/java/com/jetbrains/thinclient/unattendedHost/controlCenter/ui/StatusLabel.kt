package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import org.jetbrains.annotations.Nls
import javax.swing.Icon
import javax.swing.JLabel

/** The status icon of the host label, with its tooltip; hidden while there is no status to show. */
open class StatusLabel : JLabel() {
  init {
    isVisible = false
  }

  fun updateStatus(icon: Icon?, @Nls tooltip: String?) {
    this.icon = icon
    toolTipText = tooltip
    isVisible = icon != null
  }
}
