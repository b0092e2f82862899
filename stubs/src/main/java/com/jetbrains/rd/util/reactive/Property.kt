// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

/** Keeps a value and fires [change] when a different one is set. */
open class Property<T>(initial: T) : IProperty<T> {
  private val signal = Signal<T>()
  override val change: ISource<T> get() = signal

  @Volatile
  private var current: T = initial

  override var value: T
    get() = current
    set(newValue) {
      if (current == newValue) return
      current = newValue
      signal.fire(newValue)
    }
}
