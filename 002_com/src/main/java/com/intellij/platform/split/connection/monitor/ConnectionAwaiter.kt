package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.ChannelDebugFlags

/** Waits for a connection to get past connecting. */
class ConnectionAwaiter(val connection: Connection2) {
  /** The first state of the connection other than connecting. */
  suspend fun awaitConnected(): ChannelDebugFlags = ConnectedValueLambda(this).invoke()
}
