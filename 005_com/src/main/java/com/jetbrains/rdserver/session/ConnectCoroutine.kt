/*
 * Pairs a connection manager with one target address; each run() call passes that address to
 * connect.
 */
package com.jetbrains.rdserver.session

import java.net.InetSocketAddress

class ConnectCoroutine(private val connectionManager: ConnectionManager, private val address: InetSocketAddress) {
    suspend fun run() {
        connectionManager.connect(address)
    }
}
