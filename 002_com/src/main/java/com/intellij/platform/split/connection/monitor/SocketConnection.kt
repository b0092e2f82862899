package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.ChannelDebugFlags
import com.intellij.platform.split.connection.frame.ConnectedState
import com.intellij.platform.split.connection.frame.ObservableState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.nio.channels.SocketChannel

/**
 * A TCP connection to [address]: [connect] opens it and lasts until it is closed or [lifetime] ends;
 * [connected] follows it from connecting to connected to disconnected.
 */
class SocketConnection(
  override val name: String,
  private val address: InetSocketAddress,
  private val lifetime: Lifetime,
) : Connection2 {
  override val connected: IProperty<ChannelDebugFlags> = ObservableState()

  private val closed = CompletableDeferred<Unit>()

  @Volatile
  var channel: SocketChannel? = null
    private set

  /** Connects and waits until the connection ends; then it is marked disconnected. */
  suspend fun connect() {
    DisconnectLambda(this).invoke()
  }

  override fun close() {
    closed.complete(Unit)
    channel?.close()
  }

  companion object {
    suspend fun connectAsyncDelegate(connection: SocketConnection) {
      connection.lifetime.onTermination { connection.close() }
      val channel = withContext(Dispatchers.IO) { SocketChannel.open(connection.address) }
      connection.channel = channel
      connection.connected.set(ConnectedState)
      try {
        connection.closed.await()
      }
      finally {
        channel.close()
      }
    }
  }
}
