/*
 * Each key is a socket path in a fresh temporary folder. open binds a server channel to that path,
 * accept hands each client back as streams, close stops the server, and cleanup removes the socket
 * file and its folder.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.file.Files
import java.nio.file.Path

/** Endpoints on Unix domain sockets, each in its own private temporary folder. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun generateKey(): String = Files.createTempDirectory("ssh-agent").resolve("agent.sock").toString()

  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  /**
   * Volatile so that threads calling accept or isOpen see the channel that open sets.
   */
  @Volatile
  private var server: ServerSocketChannel? = null

  override fun open() {
    val path = Path.of(key)
    Files.createDirectories(path.parent)
    server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path))
  }

  override fun isOpen(): Boolean = server?.isOpen == true

  override fun accept(): SshAgentIpc.Streams {
    val channel = (server ?: throw IOException("Endpoint $key is not open")).accept()
    // The channel is what the Streams close, so closing them ends that client's connection.
    return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel), channel)
  }

  // A Unix socket tells the user of its peer, not the process: the requester stays unknown
  override fun getRequesterProcessInfo(): SshRequesterProcessInfo = SshRequesterProcessInfo(null, null, null, null)

  override fun close() {
    server?.close()
  }

  override fun cleanup() {
    val path = Path.of(key)
    Files.deleteIfExists(path)
    // Only a folder with the generateKey prefix is removed. Deleting a folder that still holds
    // files throws, and runCatching swallows that.
    path.parent?.let { dir -> if (dir.fileName.toString().startsWith("ssh-agent")) runCatching { Files.deleteIfExists(dir) } }
  }
}
