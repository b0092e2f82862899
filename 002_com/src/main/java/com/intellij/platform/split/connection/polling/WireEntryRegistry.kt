package com.intellij.platform.split.connection.polling

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/** The wires of the clients, by client id; a wire that stays down longer than [idleTimeout] is dropped. */
class WireEntryRegistry(val lifetime: Lifetime, val idleTimeout: Duration) {
  private val entries = ConcurrentHashMap<ClientId, WireEntry>()

  operator fun get(clientId: ClientId): WireEntry? = entries[clientId]

  fun getAll(): Collection<WireEntry> = entries.values

  fun register(entry: WireEntry) {
    entries[entry.clientId] = entry
  }

  fun getSessionInfo(clientId: ClientId): WireSession? = entries[clientId]?.channel()?.status()?.session()

  /** While [lifetime] lives, drops each wire that has been down for longer than [idleTimeout]. */
  suspend fun scheduleExpiryOf(lifetime: Lifetime, idleTimeout: Duration) {
    while (lifetime.isAlive) {
      delay(idleTimeout)
      val now = System.currentTimeMillis()
      entries.values.removeIf { entry ->
        val since = entry.channel().status().disconnectedSince
        since != 0L && now - since >= idleTimeout.inWholeMilliseconds
      }
    }
  }
}
