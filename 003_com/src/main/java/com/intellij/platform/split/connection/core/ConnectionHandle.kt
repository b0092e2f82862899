package com.intellij.platform.split.connection.core

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.core.transport.session.ProtocolEndpoint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/**
 * A client's connection to its host, kept over the transports that come and go: a transport is attached when it
 * is set up, and carries the traffic once activated.
 */
class ConnectionHandle(val connectionId: String, val clientId: ClientId, val name: String) {
  val wireStates: Property<WireState> = Property(Idle)

  /** The transport the traffic goes over; null until one is activated. */
  val activeEndpoint: Property<ProtocolEndpoint?> = Property(null)

  @Volatile
  private var attached: ProtocolEndpoint? = null

  /** Puts the connection on [endpoint]: connected, until the transport fails. */
  fun attach(endpoint: ProtocolEndpoint) {
    attached = endpoint
    endpoint.channel.subscribeErrors(Lifetime.Eternal) { error ->
      if (attached === endpoint) wireStates.value = Failed(error)
    }
    wireStates.value = Connected
  }

  /** Sends the traffic over the transport attached last. */
  fun activate() {
    activeEndpoint.value = attached ?: throw IllegalStateException("$name: no transport attached")
  }
}
