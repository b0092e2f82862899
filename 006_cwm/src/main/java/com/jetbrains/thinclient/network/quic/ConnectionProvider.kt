package com.jetbrains.thinclient.network.quic

/** Opens the guest's connection to a host; a connector tries one way of reaching it. */
open class ConnectionProvider {
  /** One way of reaching the host: gives the provider of the connection, or null when this way does not reach it. */
  fun interface Connector {
    suspend fun connect(): ConnectionProvider?
  }

  protected suspend fun runConnector(connector: Connector): ConnectionProvider? = connector.connect()
}
