/*
 * Tests a frame transport over a real loopback TCP socket pair. A sender wraps the client socket
 * and a started receiver wraps the accepted one, and both share one lifetime. The cases check that
 * pings are skipped, that a large control frame arrives whole, that a data frame is refused where
 * a control frame is awaited, and that subscribers get frames and read errors. The last case
 * checks that StartupCoroutine drains a holder's channel until its scope is cancelled.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.frame.ConnectionSession
import com.intellij.platform.split.connection.frame.FrameFactory
import com.intellij.platform.split.connection.frame.PingFrame
import com.intellij.platform.split.connection.frame.ReadyTransport
import com.intellij.platform.split.connection.frame.UnexpectedFrameException
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlin.random.Random

class FrameTransportTest {
  private val lifetime = LifetimeDefinition()
  /**
   * Port 0 takes any free port.
   */
  private val server = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
  private val client = SocketChannel.open(server.localAddress)
  /**
   * The connection waits in the backlog, so this blocking accept returns right away.
   */
  private val accepted = server.accept()

  private val sender = FrameTransport(lifetime, "sender", client)
  /**
   * Only the receiver is started; the sender is only sent through.
   */
  private val receiver = FrameTransport(lifetime, "receiver", accepted).also { it.start() }

  @AfterEach
  fun tearDown() {
    // Ends the transports' lifetime first, then closes both sockets and the server.
    lifetime.terminate()
    client.close()
    accepted.close()
    server.close()
  }

  @Test
  fun `control frames cross the socket pair and pings are skipped`() = runBlocking {
    // larger than the 64 KiB read buffer, so the body is read into a buffer of its own
    val handshake = Random(1).nextBytes(100_000)
    // The ping is sent first, so the first frame received must be the open frame if pings are
    // skipped.
    sender.send(PingFrame())
    sender.send(FrameFactory.openFrame(handshake))
    sender.send(ReadyTransport(true))

    withTimeout(10_000) {
      val open = receiver.receive()
      assertArrayEquals(handshake, open.payload())
      val ready = receiver.receive()
      assertTrue(ready is ReadyTransport && ready.isAccepted)
    }
  }

  @Test
  fun `a data frame where a control frame is awaited is refused`() {
    // A DATA frame with a three-byte body, built directly rather than through the factory.
    sender.send(ConnectionSession(ConnectionSession.body(FrameFactory.DATA, byteArrayOf(1, 2, 3))))

    assertThrows(UnexpectedFrameException::class.java) {
      runBlocking { withTimeout(10_000) { receiver.receive() } }
    }
  }

  @Test
  fun `subscribers get the frames and the read errors while the transport is open`() = runBlocking {
    val error = CompletableDeferred<Throwable>()
    val received = CompletableDeferred<ConnectionSession>()
    receiver.subscribeErrors(lifetime) { error.complete(it) }
    // The filter accepts every frame; the first one received completes the deferred.
    receiver.subscribe(lifetime, { true }) { received.complete(it) }

    withTimeout(10_000) {
      // sent until the subscriptions, made in the background, are in place
      while (!received.isCompleted) {
        sender.send(ConnectionSession(ConnectionSession.body(FrameFactory.DATA, byteArrayOf(1))))
        delay(10)
      }
      // Written straight to the socket, past the sender, so the receiver's next read fails and
      // subscribeErrors hears of it.
      client.write(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(-1).flip()) // a header with a negative frame size
      assertTrue(error.await() is IllegalStateException)
    }
  }

  @Test
  fun `the startup sends the frames queued in its holder until its scope ends`() = runBlocking {
    // Unlimited capacity, so send never suspends before the startup reads the frame.
    val holder = ChannelDebugHolder<ConnectionSession>("outgoing", Channel(Channel.UNLIMITED))
    val scope = CoroutineScope(Dispatchers.IO)
    StartupCoroutine(holder, sender).run(scope)
    holder.channel.send(ReadyTransport(true))

    withTimeout(10_000) {
      assertTrue(receiver.receive() is ReadyTransport)
      scope.cancel()
      // The holder's channel is expected to close once the scope is cancelled; this polls every 10
      // ms within the 10 s timeout.
      while (!holder.channel.trySend(PingFrame()).isClosed) delay(10)
    }
  }
}
