// Stand-in for the host platform: only what this project calls.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runBlocking

/** Runs the suspending action on this thread and waits for it; cancelling the action cancels the wait. */
fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }

/**
 * Runs the blocking action in this coroutine with a progress indicator of its own as the current one (handed to the
 * action); the indicator is cancelled when the coroutine ends by cancellation.
 */
suspend fun <T> coroutineToIndicator(action: (ProgressIndicator) -> T): T {
  val indicator = com.intellij.openapi.progress.util.ProgressIndicatorBase()
  val handle = currentCoroutineContext()[Job]?.invokeOnCompletion { cause -> if (cause != null) indicator.cancel() }
  try {
    return ProgressManager.getInstance().runProcess({ action(indicator) }, indicator)
  }
  finally {
    handle?.dispose()
  }
}

/** Runs the action from a blocking context under a progress indicator: here, on this thread at once. */
fun <T> blockingContextToIndicator(action: () -> T): T = action()

/** Throws the cancellation of the calling coroutine, if it is cancelled. */
suspend fun checkCanceled() {
  currentCoroutineContext().ensureActive()
}
