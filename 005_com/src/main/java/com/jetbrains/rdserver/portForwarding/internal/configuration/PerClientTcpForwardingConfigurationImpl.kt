package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A host port forwarded to each guest, reached there at [attributes]' preferred port. */
class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) : PortConfiguration.PerClientTcpForwarding {
  override fun getDirection(): PortDirectionType = PortDirectionType.DIRECT
}
