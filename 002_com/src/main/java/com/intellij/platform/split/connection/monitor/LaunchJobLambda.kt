/*
 * Starts a coroutine in the caller's scope on the connection dispatcher that runs
 * ConnectionTimeoutLambda with the stored monitor, delay and timeout.
 */
package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.common.threading.connectionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LaunchJobLambda(
  private val connectionMonitor: ConnectionMonitor,
  private val delayMillis: Long,
  private val timeoutMillis: Long,
) {
  /**
   * The returned Job lets the caller cancel or join that run.
   */
  suspend fun invoke(scope: CoroutineScope): Job =
    scope.launch(connectionDispatcher()) {
      ConnectionTimeoutLambda(connectionMonitor, delayMillis, timeoutMillis).invoke()
    }
}
