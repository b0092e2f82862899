// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework.impl

import java.util.concurrent.CompletableFuture

/** The answer to a call, set when it is ready. */
class RdTask<T> {
  val result: CompletableFuture<T> = CompletableFuture()

  fun set(value: T) {
    result.complete(value)
  }

  companion object {
    /** A task that already holds its answer. */
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
