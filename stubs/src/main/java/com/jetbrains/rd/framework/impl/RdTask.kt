// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework.impl

import java.util.concurrent.CompletableFuture

/** The answer to a call, set when it is ready. */
class RdTask<T> {
  val result: CompletableFuture<T> = CompletableFuture()

  fun set(value: T) {
    result.complete(value)
  }
}
