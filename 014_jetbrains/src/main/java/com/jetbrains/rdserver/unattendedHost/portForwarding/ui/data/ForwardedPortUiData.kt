package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** The status column of a port row: the socket state and the icon that shows it. */
internal class ForwardedPortStatusUiData {
  val state: Property<ServerSocketPortState?> = Property(null)
  val icon: Property<Icon?> = Property(null)
}

/** One row of the port forwarding tab, each cell an editable property. */
internal class ForwardedPortUiData(forwardedPort: ForwardedPort?) {
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  val nameProperty: Property<String> = Property("")
  val descriptionProperty: Property<String> = Property("")
  val statusProperty: ForwardedPortStatusUiData? = ForwardedPortStatusUiData()
  val tooltipProperty: Property<String?> = Property(null)
  val isReadOnlyProperty: Property<Boolean> = Property(false)
  val remotePortValueProperty: Property<String> = Property("")
  val localPortValueProperty: Property<String> = Property("")

  val name: String
    get() = nameProperty.value

  fun updateStateDependentData(newState: ServerSocketPortState) {
    statusProperty?.state?.set(newState)
  }
}
