// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/** A call to the other side of the protocol: answered by the handler that side has [set]. */
class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (TReq) -> TRes)? = null

  fun set(handler: suspend (TReq) -> TRes) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes {
    val h = handler ?: throw IllegalStateException("No handler for the call: the other side is not bound")
    return h(request)
  }

  /** Starts the call without waiting for its answer; it is cancelled when the lifetime ends. */
  fun start(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, request: TReq): Deferred<TRes> {
    val deferred = start(request)
    lifetime.onTermination { deferred.cancel() }
    return deferred
  }

  /** Starts the call without waiting for its answer. */
  fun start(request: TReq): Deferred<TRes> = CoroutineScope(Dispatchers.Default).async { startSuspending(request) }
}
