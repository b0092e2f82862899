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

  /** Makes the call and waits for its answer. */
  fun sync(request: TReq): TRes = kotlinx.coroutines.runBlocking { startSuspending(request) }

  /** Starts the call without waiting for its answer; it is cancelled when the lifetime ends. */
  fun start(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, request: TReq): Deferred<TRes> {
    val deferred = start(request)
    lifetime.onTermination { deferred.cancel() }
    return deferred
  }

  /** Starts the call without waiting for its answer. */
  fun start(request: TReq): Deferred<TRes> = CoroutineScope(Dispatchers.Default).async { startSuspending(request) }

  /** Starts the call and hands how it ended to [handler] on [scheduler]; it is cancelled when the lifetime ends. */
  fun startAndAdviseOn(
    lifetime: com.jetbrains.rd.util.lifetime.Lifetime,
    scheduler: com.jetbrains.rd.util.reactive.IScheduler,
    request: TReq,
    handler: (com.jetbrains.rd.framework.RdTaskResult<TRes>) -> Unit,
  ) {
    val deferred = start(lifetime, request)
    deferred.invokeOnCompletion { error ->
      val result: com.jetbrains.rd.framework.RdTaskResult<TRes> = when (error) {
        null -> com.jetbrains.rd.framework.RdTaskResult.Success(@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class) deferred.getCompleted())
        is kotlinx.coroutines.CancellationException -> com.jetbrains.rd.framework.RdTaskResult.Cancelled()
        else -> com.jetbrains.rd.framework.RdTaskResult.Fault(error)
      }
      scheduler.queue { handler(result) }
    }
  }
}
