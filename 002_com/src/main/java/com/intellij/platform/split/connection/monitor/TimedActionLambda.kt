/*
 * Forwards the stored monitor, delay and timeout unchanged to ConnectionMonitor.checkConnection
 * each time invoke is called.
 */
package com.intellij.platform.split.connection.monitor

internal class TimedActionLambda(
  private val connectionMonitor: ConnectionMonitor,
  private val delayMillis: Long,
  private val timeoutMillis: Long,
) {
  suspend fun invoke() {
    ConnectionMonitor.checkConnection(connectionMonitor, delayMillis, timeoutMillis)
  }
}
