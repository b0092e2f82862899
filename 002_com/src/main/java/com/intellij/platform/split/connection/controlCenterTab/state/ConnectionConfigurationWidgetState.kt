/*
 * Stores each duration setting as a number and unit, with the registry values as defaults, and
 * keeps the panel flags as plain booleans.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import com.intellij.platform.split.connection.core.registry.ConnectionRegistry

/** What the internal connection settings widget stores: the settings and which of its panels are expanded. */
class ConnectionConfigurationWidgetState : BaseState() {
  /**
   * Both ping delays start at 0 ms.
   */
  var delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  /**
   * These defaults are the registry values at the moment the state is created, including any set
   * by system property.
   */
  var connectionIdleTimeout: ConnectionConfigDurationStateProperty by property(registryDefault(ConnectionRegistry.connectionIdleTimeout()))
  var pingsInterval: ConnectionConfigDurationStateProperty by property(registryDefault(ConnectionRegistry.pingsInterval()))
  var transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty by property(registryDefault(ConnectionRegistry.transportLifetimeTerminationDelay()))
  /**
   * All three panels start collapsed.
   */
  var pingPanelExpanded: Boolean by property(false)
  var connectionStatePanelExpanded: Boolean by property(false)
  var connectionConfigPanelExpanded: Boolean by property(false)

  private companion object {
    // Stores the registry value in whole milliseconds, in the default unit of milliseconds: 60 s
    // becomes 60000.
    fun registryDefault(value: ConnectionRegistry.Value) = ConnectionConfigDurationStateProperty(value.value.inWholeMilliseconds)
  }
}
