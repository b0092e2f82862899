/*
 * Drives TurnClient against FakeTurnServer, a loopback UDP thread that replies to each incoming
 * request with the next scripted answer, copying the request's transaction ID, and records every
 * request it got. Each test builds a client over a fresh DatagramSocketWrapper wrapped in a
 * TurnDatagramSocketWrapper aimed at the fake server, calls one client operation, then checks both
 * the result and the requests the server saw. The scripts cover a credentials challenge, an
 * outright refusal and a stale nonce.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.DatagramSocketWrapper
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.NonceAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.StunStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A TURN server on 127.0.0.1 that answers each Allocate request with the next of the given answers. */
private class FakeTurnServer(private val answers: List<(Request) -> Message>) : AutoCloseable {
  val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
  /**
   * CopyOnWriteArrayList because the server thread appends while the test thread reads after the
   * client call returns.
   */
  val requests = CopyOnWriteArrayList<Message>()
  private val stack = StunStack()

  init {
    thread(isDaemon = true) {
      val buffer = ByteArray(2048)
      // One pass per scripted answer, so the thread stops after answers.size requests and any
      // later request gets no reply.
      for (answer in answers) {
        val packet = DatagramPacket(buffer, buffer.size)
        // close() makes a blocked receive throw; runCatching turns that into null and the thread
        // ends.
        socket.runCatching { receive(packet) }.getOrNull() ?: return@thread
        val request = Message.decode(packet.data, 0, packet.length) as Request
        requests += request
        val response = answer(request).also { it.transactionID = request.transactionID }
        val bytes = response.encode(stack)
        // The reply goes back to the packet's source, the client's socket.
        socket.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
      }
    }
  }

  override fun close() = socket.close()
}

class TurnClientTest {
  private val lifetime = LifetimeDefinition()
  /**
   * The relayed address the success answer carries and the allocation test expects back; the
   * permission test uses it as the peer.
   */
  private val relayed = TransportAddress("127.0.0.1", 49999, Transport.UDP)

  private fun client(server: FakeTurnServer, username: String? = null, password: String? = null): TurnClient {
    val socket = DatagramSocketWrapper(lifetime, DatagramSocket(0, InetAddress.getLoopbackAddress()))
    // Built from the loopback address and the server's port so it matches the source of the
    // server's replies.
    val serverAddress = InetSocketAddress(InetAddress.getLoopbackAddress(), server.socket.localPort)
    return TurnClient(lifetime, TurnDatagramSocketWrapper(socket, serverAddress), username, password)
  }

  private fun success(request: Request): Message =
    MessageFactory.createAllocationResponse(request, TransportAddress("127.0.0.1", 40000, Transport.UDP), relayed, 600)

  @AfterEach
  fun tearDown() {
    // Ends the client sockets bound to the lifetime; each fake server is closed by its use block.
    lifetime.terminate()
  }

  @Test
  fun `allocation answers a credentials challenge and keeps the relayed address`() {
    val challenge: (Request) -> Message = {
      MessageFactory.createAllocationErrorResponse(ErrorCodeAttribute.UNAUTHORIZED).apply {
        putAttribute(AttributeFactory.createRealmAttribute("test".toByteArray()))
        putAttribute(AttributeFactory.createNonceAttribute("n1".toByteArray()))
      }
    }
    FakeTurnServer(listOf(challenge, ::success)).use { server ->
      val allocation = runBlocking { client(server, "user", "secret").allocate() }

      assertEquals(relayed, allocation.relayedAddress)
      // Two requests: the first unsigned and without USERNAME, the second, after the challenge,
      // carrying MESSAGE-INTEGRITY.
      assertEquals(2, server.requests.size)
      assertNull(server.requests[0].getAttribute(Attribute.USERNAME))
      assertNotNull(server.requests[1].getAttribute(Attribute.MESSAGE_INTEGRITY))
    }
  }

  @Test
  fun `a refused allocation is a TURN error`() {
    // FORBIDDEN with a single scripted answer: the client must throw TurnError and keep no active
    // allocation.
    val refusal: (Request) -> Message = { MessageFactory.createAllocationErrorResponse(ErrorCodeAttribute.FORBIDDEN) }
    FakeTurnServer(listOf(refusal)).use { server ->
      val client = client(server)
      assertThrows(TurnError::class.java) { runBlocking { client.allocate() } }
      assertNull(client.getActiveAllocationOrNull())
    }
  }

  @Test
  fun `a permission refused for a stale nonce is asked again with the new nonce`() {
    val stale: (Request) -> Message = {
      MessageFactory.createCreatePermissionErrorResponse(ErrorCodeAttribute.STALE_NONCE).apply {
        putAttribute(AttributeFactory.createRealmAttribute("test".toByteArray()))
        putAttribute(AttributeFactory.createNonceAttribute("n2".toByteArray()))
      }
    }
    FakeTurnServer(listOf(stale, { MessageFactory.createCreatePermissionResponse() })).use { server ->
      runBlocking { client(server, "user", "secret").createPermission(relayed) }

      assertEquals(2, server.requests.size)
      // The nonce attribute holds bytes, decoded to text to compare with n2.
      assertEquals("n2", String((server.requests[1].getAttribute(Attribute.NONCE) as NonceAttribute).nonce))
    }
  }
}
