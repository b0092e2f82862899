package com.jetbrains.thinclient.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/** The dialogs that tell the user why the connection to the host ended; [onClose] runs once the user closed one. */
object ControllerConnectionNotifications {
  fun showOtherControllerConnectedDialog(onClose: () -> Unit) {
    Messages.showInfoMessage("Another controller has connected to the host, so this one was disconnected.", "Disconnected")
    onClose()
  }

  fun showRemoteDevErrorDialog(project: Project?, message: String, onClose: () -> Unit) {
    Messages.showErrorDialog(project, message, "Connection Failed")
    onClose()
  }
}
