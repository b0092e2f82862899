// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.lifetime

/** Hands out nested lifetimes one after another; taking the next ends the current one. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  fun next(): LifetimeDefinition {
    val nested = LifetimeDefinition(parent)
    val previous = synchronized(this) { current.also { current = nested } }
    previous?.terminate()
    return nested
  }

  fun terminateCurrent() {
    synchronized(this) { current.also { current = null } }?.terminate()
  }

  fun isTerminated(): Boolean = current?.isAlive != true
}
