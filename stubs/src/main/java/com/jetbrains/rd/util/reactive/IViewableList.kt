// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A list whose changes can be advised; viewing gives each element a lifetime that ends when it is removed. */
interface IViewableList<V : Any> : List<V>, ISource<IViewableList.Event<V>> {
  sealed class Event<V>(val index: Int) {
    class Add<V>(index: Int, val newValue: V) : Event<V>(index)
    class Update<V>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
    class Remove<V>(index: Int, val oldValue: V) : Event<V>(index)
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit)
}

interface IMutableViewableList<V : Any> : MutableList<V>, IViewableList<V>
