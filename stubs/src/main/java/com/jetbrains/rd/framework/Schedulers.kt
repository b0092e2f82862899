// Stand-in for the host platform: only what this project calls.
@file:JvmName("SchedulersKt")
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

/** A scheduler that runs its actions one by one on a thread of its own, stopped when the lifetime ends. */
fun createBackgroundScheduler(lifetime: Lifetime, id: String): IScheduler {
  var worker: Thread? = null
  val executor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, id).apply { isDaemon = true; worker = this } }
  lifetime.onTermination { executor.shutdownNow() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }

    override val isActive: Boolean
      get() = Thread.currentThread() == worker
  }
}
