package com.intellij.platform.split.connection.frame

import java.nio.ByteBuffer

/** Builds the frames a transport sends and turns a received body back into a frame. */
object FrameFactory {
  const val DATA: Byte = 0
  const val PING: Byte = 1
  const val OPEN: Byte = 2
  const val READY: Byte = 3

  /** The first frame sent on a new transport, carrying its handshake data. */
  @JvmStatic
  fun openFrame(handshakeData: ByteArray): ControlFrame = ControlFrame(ConnectionSession.body(OPEN, handshakeData))

  /** Decodes a received body; the bytes are copied, as [buffer] may be reused for the next frame. */
  @JvmStatic
  fun decode(buffer: ByteBuffer): ConnectionSession {
    val copy = ByteBuffer.allocate(buffer.remaining()).put(buffer.duplicate()).flip()
    require(copy.hasRemaining()) { "Empty frame" }
    return when (copy.get(0)) {
      PING -> PingFrame()
      READY -> ReadyTransport(copy.get(1).toInt() != 0)
      OPEN -> ControlFrame(copy)
      else -> ConnectionSession(copy)
    }
  }
}
