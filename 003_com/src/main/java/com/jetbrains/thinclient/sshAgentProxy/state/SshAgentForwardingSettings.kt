package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** Whether the host may use this machine's SSH keys, and the access the user has given in this session. */
@Service(Service.Level.APP)
class SshAgentForwardingSettings {
  /** Told to the [SshAgentForwardingSettingsListener]s when it changes. */
  var forwardingEnabled: Boolean = true
    set(value) {
      if (field == value) return
      field = value
      ApplicationManager.getApplication().messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).forwardingEnabledChanged(value)
    }

  /** The user's last choice in the access dialog. */
  var lastDialogAuthState: AuthDialogState? = null

  /** The access allowed for the whole session, null until the user allows one. */
  var currentSessionParams: ConnectionParams? = null

  companion object {
    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings =
      ApplicationManager.getApplication().getService(SshAgentForwardingSettings::class.java)
  }
}
