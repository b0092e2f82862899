package com.intellij.cwm.connection

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.network.quic.QuicConnectionInfo
import com.intellij.platform.split.connection.security.tls.config.TlsData
import com.jetbrains.codeWithMe.model.QuicEndpoint
import com.jetbrains.codeWithMe.model.RelayData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.network.quic.ConnectionProvider

private val LOG = logger<ConnectionManager>()

// The transport of the session protocol is not part of this build: a connector whose target is known
// reports that it cannot reach it.
private fun unreachable(way: String, target: Any): ConnectionProvider? {
  LOG.warn("No transport to connect $way to $target")
  return null
}

/** Connects peer to peer over QUIC to the host's endpoint. */
internal class QuicInfoConnector(
  private val clientQuicConnectionInfo: QuicConnectionInfo?,
  private val hostPeer2PeerQuicEndpoint: QuicEndpoint?,
  private val lifetime: Lifetime,
  private val tlsData: TlsData,
) : ConnectionProvider.Connector {
  override suspend fun connect(): ConnectionProvider? {
    if (!lifetime.isAlive || clientQuicConnectionInfo == null || hostPeer2PeerQuicEndpoint == null) return null
    return unreachable("peer to peer", hostPeer2PeerQuicEndpoint)
  }
}

/** Connects over QUIC through the host's TURN address. */
internal class TurnAddressConnector(
  private val hostTurnQuicAddress: String?,
  private val lifetime: Lifetime,
  private val clientQuicEndpoint: String?,
  private val tlsData: TlsData,
) : ConnectionProvider.Connector {
  override suspend fun connect(): ConnectionProvider? {
    if (!lifetime.isAlive || hostTurnQuicAddress == null) return null
    return unreachable("through TURN", hostTurnQuicAddress)
  }
}

/** Connects through the relay. */
internal class RelayConnector(
  private val relayData: RelayData?,
  private val lifetime: Lifetime,
  private val tlsData: TlsData,
) : ConnectionProvider.Connector {
  override suspend fun connect(): ConnectionProvider? {
    if (!lifetime.isAlive || relayData == null) return null
    return unreachable("through the relay", relayData.relayAddress)
  }
}
