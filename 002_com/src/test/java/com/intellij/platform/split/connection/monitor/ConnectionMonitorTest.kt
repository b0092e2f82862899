/*
 * Runs SocketConnection against a loopback ServerSocket to check that its connected state follows
 * the socket: lost when the monitor's wait ends with no connection, connected while open, and lost
 * again after close.
 */
package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.ConnectedState
import com.intellij.platform.split.connection.frame.DisconnectedState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

class ConnectionMonitorTest {
  private val lifetime = LifetimeDefinition()
  /**
   * Port 0 picks a free loopback port and the server never calls accept, so a client connection
   * can only complete into the backlog of one.
   */
  private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
  private val connection = SocketConnection("test", InetSocketAddress(server.inetAddress, server.localPort), lifetime)

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    server.close()
  }

  @Test
  fun `a connection that does not come up in time is marked lost`() = runBlocking {
    // connect is never called, so nothing can bring the connection up before the monitor's job
    // finishes; join waits for that job inside runBlocking.
    ConnectionMonitor(ConnectionAwaiter(connection)).start(this, 0, 200).join()

    assertEquals(DisconnectedState, connection.connected.value)
  }

  @Test
  fun `a socket connection is connected while open and lost once closed`() = runBlocking {
    // connect runs in a child coroutine because it keeps running until close; joining it later
    // shows it returned.
    val running = launch { connection.connect() }
    // The 10 second limit turns a hang in awaitConnected into a failure rather than a stuck test
    // run.
    withTimeout(10_000) {
      assertEquals(ConnectedState, ConnectionAwaiter(connection).awaitConnected())
    }

    connection.close()
    running.join()
    assertEquals(DisconnectedState, connection.connected.value)
  }
}
