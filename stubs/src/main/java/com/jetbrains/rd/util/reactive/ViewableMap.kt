// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.AbstractMap

/** A map kept in insertion order that fires an event for each put and remove. */
class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) :
  AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val changes = Signal<IViewableMap.Event<K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = storage.entries

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    when {
      old == null -> changes.fire(IViewableMap.Event.Add(key, value))
      old != value -> changes.fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    changes.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  override fun clear() {
    for (key in storage.keys.toList()) remove(key)
  }

  /** Hands an Add for each present entry, then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    for ((key, value) in storage.entries.toList()) handler(IViewableMap.Event.Add(key, value))
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    lifetime.onTermination { lifetimes.values.toList().forEach { it.terminate() } }
    advise(lifetime) { event ->
      lifetimes.remove(event.key)?.terminate()
      val newValue = event.newValueOpt ?: return@advise
      val entryLifetime = LifetimeDefinition(lifetime)
      lifetimes[event.key] = entryLifetime
      handler(entryLifetime, AbstractMap.SimpleImmutableEntry(event.key, newValue))
    }
  }
}
