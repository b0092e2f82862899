/*
 * Delays are set from outside while one launched loop reads them once per tick.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Slows the UI thread down on purpose: once a second it holds the UI thread for the configured delay. */
internal class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  /**
   * Written by setDelay and read by the loop, which may run on another thread.
   */
  @Volatile
  private var uiDelay: Duration = Duration.ZERO

  fun setDelay(delay: Duration) {
    uiDelay = delay
  }

  /**
   * Each call starts another loop; a loop ends only when the scope is cancelled.
   */
  fun launchUiDelaysProcessor() {
    scope.launch {
      while (isActive) {
        val current = uiDelay
        if (current.isPositive()) {
          // Thread.sleep blocks the UI thread itself instead of suspending, which is what holds
          // the UI.
          withContext(Dispatchers.EDT) { Thread.sleep(current.inWholeMilliseconds) }
        }
        // The tick follows the sleep, so with a 300 ms delay a cycle takes about 1.3 s.
        delay(TICK)
      }
    }
  }

  private companion object {
    val TICK: Duration = 1.seconds
  }
}
