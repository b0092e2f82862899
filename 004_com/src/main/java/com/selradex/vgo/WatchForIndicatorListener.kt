/*
 * Cancels the given coroutine scope, with the stored message as the reason, when the watched
 * progress indicator is cancelled.
 */
package com.selradex.vgo

import com.intellij.openapi.progress.util.ProgressIndicatorListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class WatchForIndicatorListener(private val scope: CoroutineScope, private val message: String) : ProgressIndicatorListener {
  override fun cancelled() {
    scope.cancel(message)
  }
}
