package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.channel.FrameTransport
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.channels.SocketChannel

/** Sets up the transports a connection's settings ask for. */
internal object ConnectionNegotiator {
  /** The transports offered for the connection. */
  class ConnectionStarter(val endpoints: List<FrameTransport>)

  /**
   * Opens a TCP transport to the host the settings name, from [localAddress] (any, when null); it is closed when
   * [lifetime] ends.
   */
  suspend fun negotiate(lifetime: Lifetime, settings: ConnectionSettings, localAddress: SocketAddress?): ConnectionStarter =
    withContext(Dispatchers.IO) {
      val uri = settings.uri
      val channel = SocketChannel.open()
      lifetime.onTermination { channel.close() }
      channel.bind(localAddress)
      channel.connect(InetSocketAddress(uri.host, uri.port))
      ConnectionStarter(listOf(FrameTransport(lifetime, "${settings.type}:${uri.host}:${uri.port}", channel)))
    }
}
