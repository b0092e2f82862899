package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/** Reports the client's text rendering and font metrics to an unattended host. */
interface ThinClientFontMetricsReporterBase {
  /** Sends the rendering properties now and each time they change, for as long as the lifetime lasts. */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Told when a text painted with [g] did not fit the size the host laid it out with. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
