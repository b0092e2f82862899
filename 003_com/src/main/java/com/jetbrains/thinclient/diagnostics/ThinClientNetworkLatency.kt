package com.jetbrains.thinclient.diagnostics

/** The latest known round-trip latency to the host, or why there is none. */
sealed class ThinClientNetworkLatency {
  object NotInitialized : ThinClientNetworkLatency()
  object NoConnectionToHost : ThinClientNetworkLatency()
  data class Connected(val latency: Int) : ThinClientNetworkLatency()
  /** The last measured latency, now stale: no new value arrived in time. */
  data class NoValueFromGateway(val lastLatency: Int) : ThinClientNetworkLatency()
}
