// Stand-in for the host platform: only what this project calls.
@file:JvmName("ForEachConcurrentKt")

package com.intellij.platform.util.coroutines

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Runs the action on each element in coroutines of their own, at most [concurrency] at once, and waits for all. */
suspend fun <T> Collection<T>.forEachConcurrent(
  concurrency: Int = Runtime.getRuntime().availableProcessors(),
  action: suspend (T) -> Unit,
) {
  val permits = Semaphore(concurrency.coerceAtLeast(1))
  coroutineScope {
    for (element in this@forEachConcurrent) {
      launch { permits.withPermit { action(element) } }
    }
  }
}
