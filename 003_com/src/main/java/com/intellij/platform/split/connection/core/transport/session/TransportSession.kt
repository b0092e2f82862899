package com.intellij.platform.split.connection.core.transport.session

import com.intellij.platform.split.connection.channel.FrameChannel
import com.intellij.platform.split.connection.channel.FrameTransport
import com.jetbrains.rd.util.lifetime.Lifetime

/** A transport that has started to carry frames: the protocol runs over its [channel]. */
class ProtocolEndpoint(val name: String, val channel: FrameChannel)

/** Starts the transports offered for a connection and gives the one the protocol runs over. */
class TransportSession(private val lifetime: Lifetime) {
  private var endpoints: List<FrameTransport> = emptyList()

  /** The transports to choose from, best first; each is closed when the session's lifetime ends. */
  fun bind(endpoints: List<FrameTransport>) {
    this.endpoints = endpoints
    endpoints.forEach { transport -> lifetime.onTermination { transport.close() } }
  }

  /** Starts reading frames on the first transport and gives it; the others are closed. */
  fun run(lifetime: Lifetime): ProtocolEndpoint {
    val transport = endpoints.firstOrNull() ?: throw IllegalStateException("No transport to run the protocol over")
    endpoints.drop(1).forEach { it.close() }
    transport.start()
    lifetime.onTermination { transport.close() }
    return ProtocolEndpoint(transport.name, transport)
  }
}
