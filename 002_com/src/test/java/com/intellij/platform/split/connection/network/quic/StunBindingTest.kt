/*
 * Sends a STUN binding request from a loopback UDP socket to a one-shot responder thread and
 * checks that the mapped address read back equals the sender's own local address. The request goes
 * out through DatagramSocketWrapper, whose listener for the responder's address decodes the answer
 * and completes a future that the test waits on. One StunStack serves both sides, only for
 * encoding.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.platform.split.connection.network.DatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.AttributeFactory
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.StunStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * StunConnector itself cannot load (its strings are absent), so this runs the binding exchange it is built
 * on: the request it builds, the socket wrapper that routes the answer by sender, the mapped address read back.
 */
class StunBindingTest {
  private val lifetime = LifetimeDefinition()
  private val stack = StunStack()
  private val responder = DatagramSocket(0, InetAddress.getLoopbackAddress())

  init {
    // answers one binding request with the address it came from
    thread(isDaemon = true) {
      // 2048 bytes is ample for a binding request, which holds only the 20-byte header and one
      // CHANGE-REQUEST attribute.
      val buffer = ByteArray(2048)
      val packet = DatagramPacket(buffer, buffer.size)
      // receive blocks until a packet arrives; if tearDown closes the socket first it throws,
      // runCatching turns that into null and the thread ends.
      responder.runCatching { receive(packet) }.getOrNull() ?: return@thread
      val request = Message.decode(packet.data, 0, packet.length) as Request
      val seen = packet.socketAddress as InetSocketAddress
      val response = MessageFactory.createBindingResponse(request, TransportAddress(seen.address, seen.port, Transport.UDP))
      // A STUN response carries the transaction ID of the request it answers.
      response.transactionID = request.transactionID
      val bytes = response.encode(stack)
      responder.send(DatagramPacket(bytes, bytes.size, seen))
    }
  }

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    responder.close()
  }

  @Test
  fun `a binding request to a local responder reports the address it saw`() {
    val socket = DatagramSocketWrapper(lifetime, DatagramSocket(0, InetAddress.getLoopbackAddress()))
    val server = StunTurnUrl("127.0.0.1", responder.localPort)
    val serverAddress = InetSocketAddress(InetAddress.getByName(server.host), server.portNotNull)
    val mapped = CompletableFuture<InetSocketAddress>()
    socket.adviseOnSpecificAddressPackets(lifetime, serverAddress) { bytes ->
      val answer = Message.decode(bytes, 0, bytes.size)
      mapped.complete(TurnAttributeCollector.getMappedAddress(answer))
    }

    val request = TurnRequestCreator.create("binding") {
      // The CHANGE-REQUEST attribute is not read by the responder, which always answers from its
      // own socket.
      MessageFactory.createBindingRequest().also { it.putAttribute(AttributeFactory.createChangeRequestAttribute()) }
    }
    socket.send(request.encode(stack), serverAddress)

    // The responder reports the packet's source, so on loopback the mapped address must be the
    // wrapper's local address; the 10 second wait bounds a lost datagram.
    assertEquals(socket.localAddress, mapped.get(10, TimeUnit.SECONDS))
  }
}
