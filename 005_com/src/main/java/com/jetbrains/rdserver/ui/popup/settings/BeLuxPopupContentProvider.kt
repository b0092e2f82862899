package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.JComponent

/** A popup content sent to the guest as it is drawn (not as controls): the guest lays it out again when it is resized. */
class BeLuxPopupContentProvider(private val content: JComponent) : BePopupContentProvider() {
  override fun getInitialContent(): JComponent = content
}
