/*
 * Wraps a connection progress dialog in a DialogConnectionListener so connection events reach it.
 */
package com.intellij.cwm.connection.ui

import com.intellij.cwm.connection.ConnectionListener
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.diagnostic.logger

object ConnectionProgressHelper {
  val log = logger<ConnectionBinding>()

  private fun newListener(dialog: CWMConnectionProgressDialog): ConnectionListener = DialogConnectionListener(dialog)

  /**
   * Each call builds a new listener bound to the given dialog.
   */
  fun createListener(dialog: CWMConnectionProgressDialog): ConnectionListener = newListener(dialog)
}
