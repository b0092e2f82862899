package com.intellij.platform.split.connection.network.quic

/** A STUN or TURN server: its host, its port (the standard 3478 when none is given) and the protocol to reach it by. */
data class StunTurnUrl(val host: String, val port: Int? = null, val protocol: Protocol = Protocol.UDP) {
  val portNotNull: Int get() = port ?: DEFAULT_PORT

  enum class Protocol { UDP, TCP }

  override fun toString(): String = "$host:$portNotNull/${protocol.name.lowercase()}"

  companion object {
    const val DEFAULT_PORT: Int = 3478
  }
}
