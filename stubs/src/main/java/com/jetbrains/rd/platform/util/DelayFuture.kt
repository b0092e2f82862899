// Stand-in for the host platform: only what this project calls.
@file:JvmName("DelayFutureKt")
package com.jetbrains.rd.platform.util

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A future that completes after [duration]. */
fun delayFuture(duration: Duration): CompletableFuture<Unit> =
  CompletableFuture.supplyAsync({ }, CompletableFuture.delayedExecutor(duration.toMillis(), TimeUnit.MILLISECONDS))
