package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** The local endpoint (socket or pipe) that SSH clients on the host talk to as their agent. */
interface SshAgentIpc : Closeable {
  /** Where the endpoint lives (the value for SSH_AUTH_SOCK). */
  val key: String

  @Throws(IOException::class)
  fun open()

  fun isOpen(): Boolean

  /** Waits for the next client; throws [java.nio.channels.ClosedChannelException] once the endpoint is closed. */
  @Throws(IOException::class)
  fun accept(): Streams

  /** The process of the client being served, as far as the endpoint can tell. */
  fun getRequesterProcessInfo(): SshRequesterProcessInfo

  /** Removes what the endpoint left behind (the socket file). */
  fun cleanup()

  /** One accepted client connection. */
  class Streams(val inputStream: InputStream, val outputStream: OutputStream, private val onClose: Closeable) : Closeable {
    override fun close() = onClose.close()
  }
}
