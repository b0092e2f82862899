// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** The lifetime that its owner ends with [terminate]; a nested one also ends with its parent. */
open class LifetimeDefinition() : Lifetime() {
  constructor(parent: Lifetime) : this() {
    parent.onTermination { terminate() }
  }

  private val actions = ArrayList<() -> Unit>()

  @Volatile
  private var state = LifetimeStatus.Alive

  override val status: LifetimeStatus get() = state

  val lifetime: Lifetime get() = this

  override fun onTerminationIfAlive(action: () -> Unit): Boolean = synchronized(actions) {
    if (state != LifetimeStatus.Alive) return false
    actions.add(action)
    true
  }

  override val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope -> onTermination { scope.cancel() } }
  }

  /** Ends the lifetime and runs its actions, the latest first; false when it had already ended. */
  @JvmOverloads
  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean {
    val toRun = synchronized(actions) {
      if (state != LifetimeStatus.Alive) return false
      state = LifetimeStatus.Terminating
      actions.toList().also { actions.clear() }
    }
    for (action in toRun.asReversed()) {
      try {
        action()
      }
      catch (e: Throwable) {
        if (e is InterruptedException) Thread.currentThread().interrupt()
      }
    }
    state = LifetimeStatus.Terminated
    return true
  }
}
