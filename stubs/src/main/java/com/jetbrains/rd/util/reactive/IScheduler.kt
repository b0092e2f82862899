// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive

/** Runs queued actions on its thread. */
interface IScheduler {
  fun queue(action: () -> Unit)

  /** True when called on the scheduler's thread. */
  val isActive: Boolean
}
