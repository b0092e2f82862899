package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.DisconnectedState

// The connection is marked as disconnected once the call ends, normally or not.
internal class DisconnectLambda(private val socketConnection: SocketConnection) {
  suspend fun invoke() {
    try {
      SocketConnection.connectAsyncDelegate(socketConnection)
    } finally {
      socketConnection.connected.set(DisconnectedState)
    }
  }
}
