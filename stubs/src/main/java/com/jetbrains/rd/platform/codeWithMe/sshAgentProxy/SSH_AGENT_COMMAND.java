// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy;

/** Message numbers of the SSH agent protocol. */
public enum SSH_AGENT_COMMAND {
  SSH_AGENT_FAILURE(5),
  SSH_AGENT_SUCCESS(6),
  SSH_AGENTC_REQUEST_IDENTITIES(11),
  SSH_AGENT_IDENTITIES_ANSWER(12),
  SSH_AGENTC_SIGN_REQUEST(13),
  SSH_AGENT_SIGN_RESPONSE(14),
  SSH_AGENTC_EXTENSION(27);

  private final byte value;

  SSH_AGENT_COMMAND(int value) { this.value = (byte)value; }

  public byte getValue() { return value; }
}
