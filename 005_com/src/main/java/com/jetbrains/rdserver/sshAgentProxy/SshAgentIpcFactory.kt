package com.jetbrains.rdserver.sshAgentProxy

/** Makes [SshAgentIpc] endpoints of one kind. */
interface SshAgentIpcFactory {
  /** A fresh key no endpoint uses yet. */
  fun generateKey(): String

  /** Whether an endpoint with [key] is already there. */
  fun exists(key: String): Boolean

  fun create(key: String): SshAgentIpc
}
