package com.intellij.platform.split.connection.network.quic

/** Where a QUIC connection is opened from: the local address and port. */
data class QuicConnectionInfo(val address: String, val port: Int)
