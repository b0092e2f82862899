package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.platform.split.connection.core.handshake.HandshakeSettings
import kotlin.time.Duration.Companion.seconds

/** The client's side of its sessions with hosts: the settings each connection is opened with. */
@Service(Service.Level.APP)
class SessionHost {
  val codeWithMeSettings: HandshakeSettings = HandshakeSettings(HANDSHAKE_TIMEOUT)

  companion object {
    private val HANDSHAKE_TIMEOUT = 30.seconds

    fun getInstance(): SessionHost = ApplicationManager.getApplication().getService(SessionHost::class.java)
  }
}
