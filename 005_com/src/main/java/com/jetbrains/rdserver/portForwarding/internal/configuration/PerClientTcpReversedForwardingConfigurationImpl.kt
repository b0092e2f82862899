package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A guest port forwarded back to the host, reached there at [attributes]' preferred port. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) : PortConfiguration.PerClientTcpForwarding {
  override fun getDirection(): PortDirectionType = PortDirectionType.REVERSED
}
