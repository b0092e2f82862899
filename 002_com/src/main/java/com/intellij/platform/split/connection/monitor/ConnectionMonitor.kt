/*
 * After a delay, waits a bounded time for the watched connection to reach any state other than
 * connecting. The work is split in two: start launches a job in the given scope, and the
 * companion's checkConnection does the timed check. On a timeout it logs a warning, and it also
 * marks the connection disconnected if it is still connecting.
 */
package com.intellij.platform.split.connection.monitor

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.frame.ConnectingState
import com.intellij.platform.split.connection.frame.DisconnectedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** Watches that a connection gets connected in time; one that does not is marked disconnected. */
class ConnectionMonitor(private val awaiter: ConnectionAwaiter) {
  /** After [delayMillis], gives the connection [timeoutMillis] to connect. */
  suspend fun start(scope: CoroutineScope, delayMillis: Long, timeoutMillis: Long): Job =
    LaunchJobLambda(this, delayMillis, timeoutMillis).invoke(scope)

  companion object {
    private val LOG = Logger.getInstance(ConnectionMonitor::class.java)

    suspend fun checkConnection(monitor: ConnectionMonitor, delayMillis: Long, timeoutMillis: Long) {
      delay(delayMillis)
      // A null result means awaitConnected did not return in time. For example, with delayMillis
      // 1000 and timeoutMillis 5000, the check gives up about 6 s after it was called.
      val state = withTimeoutOrNull(timeoutMillis) { monitor.awaiter.awaitConnected() }
      if (state == null) {
        val connection = monitor.awaiter.connection
        LOG.warn("${connection.name} - not connected in $timeoutMillis ms")
        // Only a connection still in the connecting state is marked disconnected; any other state
        // it reached is kept.
        if (connection.connected.value == ConnectingState) connection.connected.set(DisconnectedState)
      }
    }
  }
}
