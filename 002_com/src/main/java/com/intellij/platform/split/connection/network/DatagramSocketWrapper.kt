/*
 * Receives datagrams on a daemon thread and passes a copy of each payload to the handlers
 * registered for its source address, while sending goes straight to the socket. The handler map is
 * shared by the reader thread and by callers registering handlers. Each registration is dropped
 * when its own lifetime ends, and the socket closes when the wrapper's lifetime ends.
 */
package com.intellij.platform.split.connection.network

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

private val LOG = Logger.getInstance(DatagramSocketWrapper::class.java)

/**
 * Wraps [socket]: a daemon thread reads its packets and hands each to the handlers advised for the
 * packet's source address. The socket is closed when [lifetime] ends.
 */
class DatagramSocketWrapper(lifetime: Lifetime, private val socket: DatagramSocket) : IDatagramSocketWrapper {
  // Copy-on-write lists let the reader iterate while handlers are added or removed; an emptied
  // list stays in the map.
  private val handlers = ConcurrentHashMap<InetSocketAddress, CopyOnWriteArrayList<(ByteArray) -> Unit>>()

  override val localAddress: InetSocketAddress get() = socket.localSocketAddress as InetSocketAddress

  init {
    val reader = thread(isDaemon = true, name = "Datagram reader $localAddress") {
      // One buffer is reused for every receive, so each payload is copied out before dispatch.
      val buffer = ByteArray(MAX_PACKET_SIZE)
      while (lifetime.isAlive && !socket.isClosed) {
        val packet = DatagramPacket(buffer, buffer.size)
        try {
          socket.receive(packet)
        }
        catch (e: SocketException) {
          // Closing the socket when the lifetime ends makes receive throw, which ends the loop.
          break
        }
        val bytes = packet.data.copyOfRange(packet.offset, packet.offset + packet.length)
        handlers[packet.socketAddress as InetSocketAddress]?.forEach { handler ->
          try {
            handler(bytes)
          }
          catch (e: Throwable) {
            // A failing handler is logged and does not stop later handlers or the reader.
            LOG.warn("$localAddress - packet handler failed", e)
          }
        }
      }
    }
    lifetime.onTermination {
      socket.close()
      reader.interrupt()
    }
  }

  override fun send(bytes: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(bytes, bytes.size, address))
  }

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    val list = handlers.computeIfAbsent(address) { CopyOnWriteArrayList() }
    // If the lifetime has already ended, the handler is never added.
    if (!lifetime.onTerminationIfAlive { list.remove(handler) }) return
    list.add(handler)
  }

  private companion object {
    /**
     * Largest payload the reader can hold; receive cuts off longer packets.
     */
    const val MAX_PACKET_SIZE = 65535
  }
}
