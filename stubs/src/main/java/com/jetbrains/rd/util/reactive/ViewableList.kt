// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

/** A list that fires an event for each add, set and remove. */
class ViewableList<V : Any> : AbstractMutableList<V>(), IMutableViewableList<V> {
  private val storage = ArrayList<V>()
  private val changes = Signal<IViewableList.Event<V>>()

  override val size: Int get() = storage.size

  override fun get(index: Int): V = storage[index]

  override fun add(index: Int, element: V) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): V {
    val old = storage.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun set(index: Int, element: V): V {
    val old = storage.set(index, element)
    changes.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  /** Hands an Add for each present element, then every change. */
  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.toList().forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    lifetime.onTermination { lifetimes.toList().forEach { it.terminate() } }
    advise(lifetime) { event ->
      when (event) {
        is IViewableList.Event.Add -> {
          val elementLifetime = LifetimeDefinition(lifetime)
          lifetimes.add(event.index, elementLifetime)
          handler(elementLifetime, event.index, event.newValue)
        }
        is IViewableList.Event.Update -> {
          lifetimes[event.index].terminate()
          val elementLifetime = LifetimeDefinition(lifetime)
          lifetimes[event.index] = elementLifetime
          handler(elementLifetime, event.index, event.newValue)
        }
        is IViewableList.Event.Remove -> lifetimes.removeAt(event.index).terminate()
      }
    }
  }
}
