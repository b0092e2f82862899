package com.jetbrains.rdserver.portForwarding.persist

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PortForwardingPersistentManagerTest {
  @Test
  fun `a port saved again replaces the one kept for its number, and the state comes back as kept`() {
    val manager = PortForwardingPersistentManager()
    manager.saveDirectPort(ForwardedPortInfo(8080, "web"))
    manager.saveDirectPort(ForwardedPortInfo(8080, "web, renamed"))
    manager.saveReversePort(ReverseForwardedPortInfo(3000, 13000, "db"))
    manager.saveReversePort(ReverseForwardedPortInfo(3001, 13000, "cache"))
    manager.removeReversePort(ReverseForwardedPortInfo(3000))

    val restored = PortForwardingPersistentManager()
    restored.loadState(manager.state)
    assertEquals(listOf(ForwardedPortInfo(8080, "web, renamed")), restored.getDirectPorts())
    // reverse ports are told apart by the guest's port, not the host's
    assertEquals(listOf(ReverseForwardedPortInfo(3001, 13000, "cache")), restored.getReversePorts())
  }
}
