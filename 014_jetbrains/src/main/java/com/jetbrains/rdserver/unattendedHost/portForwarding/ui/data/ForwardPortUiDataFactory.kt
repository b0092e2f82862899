/*
 * Builds a port forwarding tab row from a ForwardedPort by copying its presentation and port
 * numbers into the row's properties, with empty strings where the port has no value.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime

internal object ForwardPortUiDataFactory {
  /** A row for a port forwarded elsewhere: filled from the port, the lifetime is the tab's. */
  fun createUiDataFromForwardedPort(lifetime: Lifetime, forwardedPort: ForwardedPort): ForwardedPortUiData {
    val data = ForwardedPortUiData(forwardedPort)
    val presentation = forwardedPort.presentation
    data.nameProperty.set(presentation.name ?: "")
    data.descriptionProperty.set(presentation.description ?: "")
    // statusProperty is nullable, so the icon is set only when the row has a status column.
    data.statusProperty?.icon?.set(presentation.icon)
    data.remotePortValueProperty.set(forwardedPort.targetPortNumber.toString())
    val configuration = forwardedPort.configuration
    // A URL exposure shows its URL in the local column; otherwise the counterpart port, e.g.
    // target 8080 with counterpart 8081 gives remote 8080 and local 8081.
    data.localPortValueProperty.set(
      if (configuration is PortConfiguration.UrlExposure) configuration.exposedUrl
      else forwardedPort.counterpartPortNumber?.toString() ?: "")
    return data
  }
}
