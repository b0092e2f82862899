package com.jetbrains.codeWithMe.model

/** A relay that carries the session when the sides cannot reach each other: its address and the session's token there. */
data class RelayData(val relayAddress: String, val token: String)

/** An address a QUIC connection can reach. */
data class QuicEndpoint(val address: String, val port: Int)
