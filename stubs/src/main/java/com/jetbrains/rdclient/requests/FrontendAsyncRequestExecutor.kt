// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import java.util.concurrent.ConcurrentHashMap

/**
 * Queues the frontend's requests of one session. The transport to the host is not rebuilt: a request is numbered,
 * kept as the last queued one, and completed.
 */
class FrontendAsyncRequestExecutor private constructor() {
  @Volatile
  var lastQueuedRequest: Long = -1L
    private set

  fun submitRequest(request: FrontendAsyncRequest) {
    synchronized(this) { lastQueuedRequest++ }
    request.complete()
  }

  companion object {
    private val executors = ConcurrentHashMap<ClientAppSession, FrontendAsyncRequestExecutor>()

    @JvmStatic
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      executors.computeIfAbsent(session) { FrontendAsyncRequestExecutor() }
  }
}
