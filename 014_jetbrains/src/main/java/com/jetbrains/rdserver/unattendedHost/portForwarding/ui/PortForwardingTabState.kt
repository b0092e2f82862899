package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData

/** The rows of the port forwarding tab, in three lists by the kind of forwarding. */
internal class PortForwardingTabState {
  val directForwardPorts: MutableList<ForwardedPortUiData> = mutableListOf()
  val reverseForwardPorts: MutableList<ForwardedPortUiData> = mutableListOf()
  val exposedPorts: MutableList<ForwardedPortUiData> = mutableListOf()

  /** Set while the tab saves its rows, so the ports the save forwards aren't added twice. */
  var isSaving: Boolean = false

  fun addForwardedPort(uiData: ForwardedPortUiData) {
    listFor(uiData).add(uiData)
  }

  fun removeForwardedPort(uiData: ForwardedPortUiData) {
    listFor(uiData).remove(uiData)
  }

  private fun listFor(uiData: ForwardedPortUiData): MutableList<ForwardedPortUiData> {
    val configuration = uiData.forwardedPortProperty.value?.configuration
    return when {
      configuration == null -> directForwardPorts
      configuration.isPerClientReversedForwardedPort() -> reverseForwardPorts
      configuration.isExposedPort() -> exposedPorts
      else -> directForwardPorts
    }
  }
}
