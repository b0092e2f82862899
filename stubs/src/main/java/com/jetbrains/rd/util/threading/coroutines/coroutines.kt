// Stand-in for the host platform: only what this project calls.
@file:JvmName("LifetimeCoroutineUtilKt")
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.launch as launchInScope

/** Launches [block] in the lifetime's scope: it is cancelled when the lifetime ends. */
fun Lifetime.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  block: suspend CoroutineScope.() -> Unit,
): Job = coroutineScope.launchInScope(context, start, block)

/** Waits for the first value of the source that meets [condition]. */
suspend fun <T> ISource<T>.nextValue(lifetime: Lifetime = Lifetime.Eternal, condition: (T) -> Boolean = { true }): T =
  suspendCancellableCoroutine { continuation ->
    val nested = lifetime.createNested()
    val done = AtomicBoolean(false)
    continuation.invokeOnCancellation { nested.terminate() }
    advise(nested) { value ->
      if (condition(value) && done.compareAndSet(false, true)) {
        nested.terminate()
        continuation.resume(value)
      }
    }
  }
