package com.intellij.platform.split.connection.monitor

/** The monitor's job: the timed check of the connection. */
internal class ConnectionTimeoutLambda(
  private val connectionMonitor: ConnectionMonitor,
  private val delayMillis: Long,
  private val timeoutMillis: Long,
) {
  suspend fun invoke() {
    TimedActionLambda(connectionMonitor, delayMillis, timeoutMillis).invoke()
  }
}
