package com.intellij.platform.split.connection.frame

import java.nio.ByteBuffer

/**
 * A frame of the length-prefixed protocol. [buffer] holds its body as it goes on the wire:
 * the type byte (see [FrameFactory]), then the payload. A frame of no other kind carries data.
 */
open class ConnectionSession(val buffer: ByteBuffer) {
  val type: Byte get() = buffer.get(0)

  /** The bytes after the type byte. */
  fun payload(): ByteArray {
    val body = buffer.duplicate()
    body.position(1)
    return ByteArray(body.remaining()).also { body.get(it) }
  }

  override fun toString(): String = "${javaClass.simpleName}(type=$type, ${buffer.limit() - 1} bytes)"

  companion object {
    @JvmStatic
    fun body(type: Byte, payload: ByteArray): ByteBuffer =
      ByteBuffer.allocate(1 + payload.size).put(type).put(payload).flip()
  }
}
