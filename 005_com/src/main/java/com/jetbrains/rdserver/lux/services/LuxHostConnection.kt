package com.jetbrains.rdserver.lux.services

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The connection of one guest to the host's components: the component ids the guest already has. */
class LuxHostConnection(lifetime: Lifetime) {
  private val cachedItems = ConcurrentHashMap.newKeySet<Int>()

  init {
    instances.add(this)
    lifetime.onTermination { instances.remove(this) }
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
