/*
 * Checks that a row made from a reversed per-client port is filed in the reverse list and taken
 * out of it again. The fake port's configuration is a PerClientTcpForwarding whose direction is
 * REVERSED, which isPerClientReversedForwardedPort has to match for the row to land in that list.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PortForwardingTabStateTest {
  private fun reversedPort(number: Int) = object : ForwardedPort {
    override val targetPortNumber = number
    // 8081 for port 8080, which the factory puts into the local column.
    override val counterpartPortNumber: Int? = number + 1
    override val configuration: PortConfiguration = object : PortConfiguration.PerClientTcpForwarding {
      override fun getDirection() = PortDirectionType.REVERSED
    }
    override val labels: Set<String> = emptySet()
    override val presentation = PortPresentation("web", "", null)
  }

  @Test
  fun `a reversed port is added to the reverse list and removed from it`() {
    val state = PortForwardingTabState()
    val row = ForwardPortUiDataFactory.createUiDataFromForwardedPort(Lifetime.Eternal, reversedPort(8080))

    // The list is chosen from the row's forwarded port configuration, checking reversed before
    // exposed and defaulting to the direct list.
    state.addForwardedPort(row)
    assertEquals(listOf(row), state.reverseForwardPorts)
    assertEquals(emptyList<Any>(), state.directForwardPorts)
    // The remote column holds targetPortNumber as text.
    assertEquals("8080", row.remotePortValueProperty.value)

    // Removal chooses the list the same way, so the row's configuration must not change between
    // add and remove.
    state.removeForwardedPort(row)
    assertEquals(emptyList<Any>(), state.reverseForwardPorts)
  }
}
