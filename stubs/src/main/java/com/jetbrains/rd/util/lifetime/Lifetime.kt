// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope

/** A span that ends once; what is registered while it lives runs when it ends, the latest first. */
abstract class Lifetime {
  abstract val status: LifetimeStatus

  /** Registers [action] for the end; returns false (and does not run it) when already ended. */
  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  /** A scope cancelled when the lifetime ends. */
  abstract val coroutineScope: CoroutineScope

  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTermination(closeable: AutoCloseable) = onTermination { closeable.close() }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (!isAlive) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  /** Like [bracketIfAlive], but fails with a cancellation when the lifetime has already ended. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    if (!isAlive) throw kotlinx.coroutines.CancellationException("The lifetime has ended")
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  fun <T> executeIfAlive(action: () -> T): T? = if (isAlive) action() else null

  inline fun <T> usingNested(action: (LifetimeDefinition) -> T): T {
    val nested = createNested()
    try {
      return action(nested)
    }
    finally {
      nested.terminate()
    }
  }

  companion object {
    @JvmField
    val Eternal: Lifetime = LifetimeDefinition()

    @JvmField
    val Terminated: Lifetime = LifetimeDefinition().also { it.terminate() }
  }
}

val Lifetime.isAlive: Boolean get() = status == LifetimeStatus.Alive

val Lifetime.isNotAlive: Boolean get() = !isAlive

/** A lifetime that ends as soon as either of the two ends. */
fun Lifetime.intersect(other: Lifetime): LifetimeDefinition {
  val result = LifetimeDefinition()
  onTermination { result.terminate() }
  other.onTermination { result.terminate() }
  return result
}
