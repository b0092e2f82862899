package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.channel.FrameChannel
import com.intellij.platform.split.connection.frame.ControlFrame
import com.intellij.platform.split.connection.monitor.Connection

/**
 * What a creator hands back: the transport's [channel] of frames, the [handshakeData] its open frame carries,
 * the [connection] underneath, and the [connectAction] that finishes connecting over it.
 */
class TransportInfo(
  override val name: String,
  val channel: FrameChannel,
  val handshakeData: ByteArray,
  private val connection: Connection,
  val connectAction: ConnectAction,
) : ConnectedTransport {
  @Volatile
  var attempt: Int = 0
    private set

  override fun setAttempt(attempt: Int) {
    this.attempt = attempt
  }

  override fun getConnection(): Connection = connection

  fun interface ConnectAction {
    suspend fun execute(): ControlFrame
  }
}
