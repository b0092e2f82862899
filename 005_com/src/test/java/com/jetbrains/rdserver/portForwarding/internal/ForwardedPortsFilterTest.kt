/*
 * Checks how ForwardedPortsFilter picks ports by number and by direction. It uses four ports, one
 * of each configuration: global TCP forwarding, per-client direct, per-client reversed and URL
 * exposure. Expected lists follow the order of ports, so the filters are held to keeping that
 * order.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ForwardedPortsFilterTest {
  /**
   * Builds a port with an empty extra set and a presentation named after its number, for example
   * p8080.
   */
  private fun port(number: Int, configuration: PortConfiguration): ForwardedPort =
    ForwardedPortImpl.create(number, emptySet(), configuration, PortPresentation("p$number", null, null))

  private val global8080 = port(8080, PortConfiguration.TcpForwarding(PortType.TCP))
  private val direct9000 = port(9000, PerClientTcpForwardingConfigurationImpl(PerClientTcpForwardingAttributes(19000)))
  /**
   * Port number 3000 with attribute 8080: the frontend filter finds it by 3000, the backend filter
   * by 8080.
   */
  private val reverse3000 = port(3000, PerClientTcpReversedForwardingConfigurationImpl(PerClientTcpForwardingAttributes(8080)))
  private val exposed5000 = port(5000, PortConfiguration.UrlExposure("http://localhost:5000"))
  private val ports = listOf(global8080, direct9000, reverse3000, exposed5000)

  @Test
  fun `backend and frontend views of a port number`() {
    with(ForwardedPortsFilter) {
      // on the backend, 8080 is taken by the global forwarding and by the guest port forwarded back to it
      assertEquals(listOf(global8080, reverse3000), ports.filterBackendForwardedPorts(8080))
      // For the direct port, the frontend number is its attribute 19000, not its port number 9000.
      assertEquals(listOf(direct9000), ports.filterFrontendForwardedPorts(19000))
      assertEquals(listOf(reverse3000), ports.filterFrontendForwardedPorts(3000))
      // The URL-exposed port is not matched by its number.
      assertEquals(emptyList<ForwardedPort>(), ports.filterBackendForwardedPorts(5000))
    }
  }

  @Test
  fun `direction filters leave exposed urls out`() {
    with(ForwardedPortsFilter) {
      // Global TCP forwarding counts as direct, next to the per-client direct port.
      assertEquals(listOf(global8080, direct9000), ports.filterPortsByDirection(PortDirectionType.DIRECT))
      assertEquals(listOf(reverse3000), ports.filterPortsByDirection(PortDirectionType.REVERSED))
      assertEquals(listOf(direct9000), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, 19000))
      // The reversed port is not found by target number 8080, so its attribute is not what this
      // filter reads as its target.
      assertEquals(emptyList<ForwardedPort>(), ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, 8080))
    }
  }
}
