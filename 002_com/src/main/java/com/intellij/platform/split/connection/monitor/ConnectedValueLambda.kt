package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.ChannelDebugFlags
import com.intellij.platform.split.connection.frame.ConnectingState
import com.jetbrains.rd.util.threading.coroutines.nextValue

// Suspends until the connection reports a state other than ConnectingState and returns that state.
internal class ConnectedValueLambda(private val connectionAwaiter: ConnectionAwaiter) {
  suspend fun invoke(): ChannelDebugFlags = connectionAwaiter.connection.connected.nextValue { isNotSentinel(it) }

  private fun isNotSentinel(state: ChannelDebugFlags): Boolean = state != ConnectingState
}
