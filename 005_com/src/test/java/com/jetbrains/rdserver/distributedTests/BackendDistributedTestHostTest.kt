package com.jetbrains.rdserver.distributedTests

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.distributedTestModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendDistributedTestHostTest {
  @Test
  fun `the backend answers the guest's sync and waits for the guest's answer to its own`() = runBlocking<Unit> {
    val lifetime = LifetimeDefinition()
    val protocol = object : IProtocol { override fun getName() = "guest" }
    val host = BackendDistributedTestHost(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime))
    val model = protocol.distributedTestModel

    model.syncProtocolEventsOnBackend.startSuspending(Unit)

    var guestSyncs = 0
    model.syncProtocolEventsOnClient.set { guestSyncs++ }
    host.syncProtocolEvents()
    assertEquals(1, guestSyncs)
    lifetime.terminate()
  }
}
