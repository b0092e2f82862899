package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl

/**
 * A port the manager forwards: [targetPortNumber] is the port on the side that serves it,
 * [counterpartPortNumber] the port it is reached at on the other side (once known).
 */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  /** False once the port was removed from the manager. */
  @Volatile
  var isValid: Boolean = true

  @Volatile
  override var counterpartPortNumber: Int? = null

  override fun toString(): String =
    "ForwardedPort(target=$targetPortNumber, counterpart=$counterpartPortNumber, ${configuration::class.java.simpleName}, labels=$labels)"

  companion object {
    fun create(portNumber: Int,
               labels: Set<String>,
               configuration: PortConfiguration,
               presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels.toSet(), configuration, presentation).apply {
        counterpartPortNumber = when (configuration) {
          is PerClientTcpForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
          is PerClientTcpReversedForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
          else -> null
        }
      }
  }
}
