// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A map whose changes can be advised; viewing gives each entry a lifetime that ends when the entry goes. */
interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)

    val newValueOpt: V?
      get() = when (this) {
        is Add -> newValue
        is Update -> newValue
        is Remove -> null
      }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit)

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = view(lifetime) { lt, entry: Map.Entry<K, V> -> handler(lt, entry.key, entry.value) }

  /** Hands each entry that comes in as Add and each that leaves as Remove (an update as both). */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) = advise(lifetime) { event ->
    when (event) {
      is Event.Add -> handler(AddRemove.Add, event.key, event.newValue)
      is Event.Update -> { handler(AddRemove.Remove, event.key, event.oldValue); handler(AddRemove.Add, event.key, event.newValue) }
      is Event.Remove -> handler(AddRemove.Remove, event.key, event.oldValue)
    }
  }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V>
