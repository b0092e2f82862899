// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime

/** A call this side answers with a task that it sets when the answer is ready. */
class RdEndpoint<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  /** The handler runs on [handlerScheduler] when one is given; the task it gives back answers the call. */
  fun set(cancellationScheduler: com.jetbrains.rd.util.reactive.IScheduler?, handlerScheduler: com.jetbrains.rd.util.reactive.IScheduler?,
          handler: (Lifetime, TReq) -> RdTask<TRes>) {
    if (handlerScheduler == null) {
      set(handler)
      return
    }
    set { lifetime, request ->
      val task = RdTask<TRes>()
      handlerScheduler.queue {
        try {
          handler(lifetime, request).result.whenComplete { value, error ->
            if (error != null) task.result.completeExceptionally(error) else task.set(value)
          }
        }
        catch (e: Throwable) {
          task.result.completeExceptionally(e)
        }
      }
      task
    }
  }

  /** The other side's call: the task the handler gives back. */
  fun start(lifetime: Lifetime, request: TReq): RdTask<TRes> =
    (handler ?: throw IllegalStateException("No handler for the call: this side is not bound"))(lifetime, request)
}
