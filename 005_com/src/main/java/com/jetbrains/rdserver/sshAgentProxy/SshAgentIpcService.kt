package com.jetbrains.rdserver.sshAgentProxy

/** Whether the SSH agent of the guest is forwarded to the host; off with -Drdserver.sshAgentForwarding.disabled=true. */
object SshAgentIpcService {
  fun isDisabled(): Boolean = java.lang.Boolean.getBoolean("rdserver.sshAgentForwarding.disabled")

  fun isEnabled(): Boolean = !isDisabled()
}
