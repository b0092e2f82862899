/*
 * Opens a connection in one of three ways: QUIC info, TURN address or relay. Each way wraps its
 * arguments in a connector and hands it to runConnector, whose ConnectionProvider, or null, is
 * returned as is. The companion holds one shared bindings array, set and read through static
 * accessors.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.connection.ui.ConnectionBinding
import com.intellij.platform.split.connection.security.tls.config.TlsData
import com.intellij.platform.split.connection.network.quic.QuicConnectionInfo
import com.jetbrains.codeWithMe.model.RelayData
import com.jetbrains.codeWithMe.model.QuicEndpoint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.network.quic.ConnectionProvider

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@ApiStatus.Experimental
class ConnectionManager : ConnectionProvider() {
    suspend fun connectQuicInfo(
        lifetime: Lifetime,
        clientQuicConnectionInfo: QuicConnectionInfo?,
        hostPeer2PeerQuicEndpoint: QuicEndpoint?,
        tlsData: TlsData
    ): ConnectionProvider? {
        // The connector takes lifetime after the two endpoints, unlike this method's parameter
        // order, and null endpoints are forwarded unchanged.
        return runConnector(QuicInfoConnector(clientQuicConnectionInfo, hostPeer2PeerQuicEndpoint, lifetime, tlsData))
    }

    suspend fun connectTurnAddress(
        lifetime: Lifetime,
        hostTurnQuicAddress: String?,
        clientQuicEndpoint: String?,
        tlsData: TlsData
    ): ConnectionProvider? {
        // Here clientQuicEndpoint follows lifetime in the connector's arguments, so the order must
        // not be copied from the method signature.
        return runConnector(TurnAddressConnector(hostTurnQuicAddress, lifetime, clientQuicEndpoint, tlsData))
    }

    suspend fun connectRelay(
        lifetime: Lifetime,
        relayData: RelayData?,
        tlsData: TlsData
    ): ConnectionProvider? {
        return runConnector(RelayConnector(relayData, lifetime, tlsData))
    }

    companion object {
        /**
         * Shared across every instance; setBindings stores the given reference, so callers see the
         * same array object.
         */
        private var bindings: Array<ConnectionBinding?>? = null

        @JvmStatic
        fun setBindings(bindings: Array<ConnectionBinding?>?) {
            this.bindings = bindings
        }
        @JvmStatic
        fun getBindings(): Array<ConnectionBinding?>? = bindings

        init {
            // Runs once when the companion is initialized, after bindings above has been set to
            // null.
            if (getBindings() != null) setBindings(arrayOfNulls(5))
        }
    }
}
