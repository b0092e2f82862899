package com.jetbrains.rdserver.sshAgentProxy

import java.io.IOException
import java.util.UUID

/** Endpoints on Windows named pipes, where OpenSSH for Windows looks for its agent. */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-" + UUID.randomUUID()

  override fun exists(key: String): Boolean = java.io.File(key).exists()

  // The JDK cannot serve a named pipe: forwarding over one is not available here
  override fun create(key: String): SshAgentIpc = throw IOException("Serving the named pipe $key is not supported")
}
