package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The connection of one guest to the host's components: the windows drawn for it and the component ids it already has. */
class LuxHostConnection(val lifetime: Lifetime, val session: ClientAppSession) {
  private val cachedItems = ConcurrentHashMap.newKeySet<Int>()

  init {
    instances.add(this)
    lifetime.onTermination { instances.remove(this) }
  }

  /** Draws [adapter]'s window for this guest while [lifetime] lasts. */
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter {
    val graphicsAdapter = LuxGraphicsAdapter(this, adapter, model)
    lifetime.onTermination { graphicsAdapter.dispose() }
    return graphicsAdapter
  }

  fun addItemsToCache(items: Collection<Int>) {
    cachedItems.addAll(items)
  }

  fun isCached(item: Int): Boolean = item in cachedItems

  fun removeItemsFromCache(items: List<Int>) {
    cachedItems.removeAll(items.toSet())
  }

  companion object {
    private val instances = CopyOnWriteArrayList<LuxHostConnection>()

    fun getAllInstances(): List<LuxHostConnection> = instances.toList()
  }
}
