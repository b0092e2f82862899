package com.intellij.platform.split.connection.network.turn.data

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.ice4j.TransportAddress
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** The relayed address the TURN server allocated; [lifetime] ends with the allocation. */
class AllocationInfo(val relayedAddress: TransportAddress?, val lifetime: LifetimeDefinition) {
  @Volatile
  private var expiresAtMillis: Long = 0

  fun updateLifetimeFromNow(allocationLifetime: Duration) {
    expiresAtMillis = System.currentTimeMillis() + allocationLifetime.inWholeMilliseconds
  }

  /** Needs refreshing within a minute of its end. */
  val isRefreshRequired: Boolean
    get() = System.currentTimeMillis() >= expiresAtMillis - REFRESH_MARGIN.inWholeMilliseconds

  companion object {
    val REFRESH_MARGIN: Duration = 1.minutes
  }
}
