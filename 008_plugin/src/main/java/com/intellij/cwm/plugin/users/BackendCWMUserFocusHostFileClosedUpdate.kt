/*
 * A queueable update that removes one client's id from the active-client lists held in the
 * protocol models.
 */
package com.intellij.cwm.plugin.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.application
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.cwmActiveClientsModel
import com.jetbrains.rdserver.core.protocolModel

/**
 * The client id is also the Update identity, so a merging queue treats updates for the same client
 * as equal.
 */
private class BackendCWMUserFocusHostFileClosedUpdate(private val currentClientId: ClientId) : Update(currentClientId) {

  // Drops the client from the active clients of every remote project session.
  override fun run() {
    // Only remote sessions are visited, and the id's string value is the entry removed.
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { appSession ->
      appSession.projectSessions.forEach { session ->
        session.protocolModel.cwmActiveClientsModel.activeClients.remove(currentClientId.value)
      }
    }
  }
}
