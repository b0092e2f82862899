/*
 * Binds a shared datagram socket to one server address, so every outgoing send targets that
 * address and only packets arriving from it reach subscribers. Callers fill and read the channel
 * map themselves.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

private val logger: Logger = Logger.getInstance(TurnDatagramSocketWrapper::class.java)

/** The socket a TURN client talks to its [serverAddress] over, with the channels bound to peers by number. */
class TurnDatagramSocketWrapper(private val socket: IDatagramSocketWrapper, val serverAddress: InetSocketAddress) {
  // Keyed by channel number as a Char, a 16-bit unsigned value; the concurrent map permits access
  // from several threads.
  val peersByChannel: MutableMap<Char, ChannelInfo> = ConcurrentHashMap()

  fun sendToServer(bytes: ByteArray) {
    // The trace check keeps the message string from being built when tracing is off.
    if (logger.isTraceEnabled) logger.trace("${socket.localAddress} - ${bytes.size} bytes to $serverAddress")
    socket.send(bytes, serverAddress)
  }

  fun adviseOnServerPackets(lifetime: Lifetime, handler: (ByteArray) -> Unit) {
    // The handler receives only packets from serverAddress, and only until the lifetime ends.
    socket.adviseOnSpecificAddressPackets(lifetime, serverAddress, handler)
  }
}
