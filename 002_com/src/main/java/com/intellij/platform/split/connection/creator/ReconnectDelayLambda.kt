/*
 * Provides a suspending callable that pauses the calling coroutine for the reconnect delay held in
 * ConnectionRegistry.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.core.registry.ConnectionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Suspends for the configured reconnect delay. */
internal class ReconnectDelayLambda : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // The setting is read on each call, so a changed value takes effect on the next wait.
    val reconnectDelay = ConnectionRegistry.reconnectDelay().get()
    delay(reconnectDelay)
  }
}
