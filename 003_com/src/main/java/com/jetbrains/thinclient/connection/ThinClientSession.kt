package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.G.p
import com.intellij.platform.split.connection.G.y
import com.intellij.platform.split.connection.core.ConnectionHandle
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.security.cert.X509Certificate

/**
 * A client's session with its host: the connection, the settings it was made with, and its measured pings; what the
 * host told of itself and its product, the protocol over the connection, and the certificate the host showed.
 */
internal class ThinClientSession(
  val lifetime: Lifetime,
  val connection: ConnectionHandle,
  val settings: ConnectionSettings,
  val hostInfo: y,
  val productInfo: p,
  val protocol: IProtocol,
  val serverCertificate: X509Certificate,
) {
  val pingTracker: PingTracker = PingTracker()

  /** The last round trips to the host, in milliseconds: straight, and through the host's UI thread (-1 until measured). */
  class PingTracker {
    val pingDirect: Property<Int> = Property(-1)
    val pingUiThread: Property<Int> = Property(-1)
  }
}
