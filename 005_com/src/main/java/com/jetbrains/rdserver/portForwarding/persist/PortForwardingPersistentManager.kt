/*
 * Holds the forwarded ports in a PortsState that the platform writes to portForwarding.xml through
 * getState and reads back through loadState. The synchronized accessors return copies of the
 * lists, so callers cannot change the state through them.
 */
package com.jetbrains.rdserver.portForwarding.persist

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

/** Keeps the forwarded ports of the backend so that they are restored on the next start. */
@Service(Service.Level.APP)
@State(name = "PortForwardingPersistentManager", storages = [Storage("portForwarding.xml")])
class PortForwardingPersistentManager : PersistentStateComponent<PortForwardingPersistentManager.PortsState> {
  class PortsState {
    var directPorts: MutableList<ForwardedPortInfo> = mutableListOf()
    var reversePorts: MutableList<ReverseForwardedPortInfo> = mutableListOf()
  }

  private var state = PortsState()

  override fun getState(): PortsState = state

  /**
   * Replaces the whole state object instead of merging into it, so any ports saved before loading
   * are dropped.
   */
  override fun loadState(state: PortsState) {
    this.state = state
  }

  @Synchronized
  fun getDirectPorts(): List<ForwardedPortInfo> = state.directPorts.toList()

  @Synchronized
  fun getReversePorts(): List<ReverseForwardedPortInfo> = state.reversePorts.toList()

  @Synchronized
  fun saveDirectPort(info: ForwardedPortInfo) {
    // Direct ports are keyed by hostPort: saving 8080 twice leaves a single entry, the later one,
    // moved to the end of the list.
    state.directPorts.removeIf { it.hostPort == info.hostPort }
    state.directPorts.add(info)
  }

  @Synchronized
  fun removeDirectPort(info: ForwardedPortInfo) {
    // Only hostPort is compared, so the name, description and labels of info do not need to match.
    state.directPorts.removeIf { it.hostPort == info.hostPort }
  }

  @Synchronized
  fun saveReversePort(info: ReverseForwardedPortInfo) {
    // Reverse ports are keyed by clientPort, so an existing entry for that client port is
    // replaced.
    state.reversePorts.removeIf { it.clientPort == info.clientPort }
    state.reversePorts.add(info)
  }

  @Synchronized
  fun removeReversePort(info: ReverseForwardedPortInfo) {
    state.reversePorts.removeIf { it.clientPort == info.clientPort }
  }

  companion object {
    @JvmStatic
    fun getInstance(): PortForwardingPersistentManager = service()
  }
}
