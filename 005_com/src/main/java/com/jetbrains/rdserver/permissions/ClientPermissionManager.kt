package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service

/**
 * What a client may do in a project. The controller of the IDE may write files; a guest may once the host has
 * granted it.
 */
class ClientPermissionManager(private val session: ClientProjectSession) {
  @Volatile
  var fileWriteAccessGranted: Boolean = false

  fun hasFileWriteAccess(): Boolean = session.isController || fileWriteAccessGranted

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.service()
  }
}
