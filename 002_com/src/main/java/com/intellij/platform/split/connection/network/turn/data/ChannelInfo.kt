package com.intellij.platform.split.connection.network.turn.data

import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** A channel bound on the TURN server to [peerAddress]; a binding lasts ten minutes unless refreshed. */
class ChannelInfo(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  val state: AtomicReference<ChannelState> = AtomicReference(ChannelState.PENDING)

  @Volatile
  private var expiresAtMillis: Long = 0

  fun updateChannelLifetimeFromNow() {
    expiresAtMillis = System.currentTimeMillis() + CHANNEL_LIFETIME.inWholeMilliseconds
  }

  /** An active binding needs refreshing within a minute of its end. */
  val isRefreshRequired: Boolean
    get() = state.get() == ChannelState.ACTIVE && System.currentTimeMillis() >= expiresAtMillis - REFRESH_MARGIN.inWholeMilliseconds

  companion object {
    val CHANNEL_LIFETIME: Duration = 10.minutes
    val REFRESH_MARGIN: Duration = 1.minutes
  }
}
