// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/** A property that may have no value yet; advising hands the value once set, then each change. */
open class OptProperty<T : Any>() : ISource<T> {
  constructor(initial: T) : this() {
    current = initial
  }

  private val signal = Signal<T>()

  @Volatile
  private var current: T? = null

  val valueOrNull: T? get() = current

  val hasValue: Boolean get() = current != null

  fun set(value: T) {
    if (current == value) return
    current = value
    signal.fire(value)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    current?.let(handler)
    signal.advise(lifetime, handler)
  }
}
