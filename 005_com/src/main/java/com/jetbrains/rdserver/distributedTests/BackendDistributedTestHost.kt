package com.jetbrains.rdserver.distributedTests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.jetbrains.rd.ide.model.DistributedTestModel
import com.jetbrains.rd.ide.model.distributedTestModel
import com.jetbrains.rdserver.core.protocol

/** The backend end of a guest's distributed-test model: acknowledges the guest's sync and syncs with the guest. */
class BackendDistributedTestHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendDistributedTestHost = session.service<BackendDistributedTestHost>()
  }

  private val model: DistributedTestModel get() = session.protocol.distributedTestModel

  init {
    model.syncProtocolEventsOnBackend.setSuspendPreserveClientId(handler = BackendDistributedTestHostBindModelClosure())
  }

  /** Returns once the guest has answered, i.e. has handled every event sent to it before. */
  suspend fun syncProtocolEvents() {
    model.syncProtocolEventsOnClient.startSuspending(Unit)
  }
}
