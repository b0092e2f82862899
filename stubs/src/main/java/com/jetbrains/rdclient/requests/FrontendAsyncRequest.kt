// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.requests

import kotlinx.coroutines.CompletableDeferred

/** A request of the frontend to its host, completed when the executor has handled it. */
abstract class FrontendAsyncRequest {
  private val done = CompletableDeferred<Unit>()

  abstract fun debugDescription(): String

  fun complete() {
    done.complete(Unit)
  }

  suspend fun await() {
    done.await()
  }
}
