package com.jetbrains.rdserver.session

import java.net.InetSocketAddress

/** Opens the connection to a guest at a given address. */
interface ConnectionManager {
  suspend fun connect(address: InetSocketAddress)
}
