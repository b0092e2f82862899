package com.intellij.platform.split.connection.core.handshake

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.core.transport.session.ProtocolEndpoint
import com.intellij.platform.split.connection.frame.FrameFactory
import com.intellij.platform.split.connection.frame.ReadyTransport
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

/** How the host answered a client's opening of a connection. */
sealed class ConnectionResult

/** The host declined the connection. */
class ConnectionClosed : ConnectionResult()

/** The host took the connection over [endpoint]. */
class ConnectionReady(val endpoint: ProtocolEndpoint) : ConnectionResult()

/** How long the host has to answer the opening of a connection. */
class HandshakeSettings(val handshakeTimeout: Duration)

/** Opens a connection over a transport: sends the client's id, and waits for the host's answer. */
object ConnectionFactory {
  /** The host's answer, or null when it gives none in time. */
  suspend fun create(clientId: ClientId, settings: HandshakeSettings, endpoint: ProtocolEndpoint): ConnectionResult? {
    endpoint.channel.send(FrameFactory.openFrame(clientId.value.toByteArray(Charsets.UTF_8)))
    return withTimeoutOrNull(settings.handshakeTimeout) {
      val answer = endpoint.channel.receive()
      if (answer is ReadyTransport && answer.isAccepted) ConnectionReady(endpoint) else ConnectionClosed()
    }
  }
}
