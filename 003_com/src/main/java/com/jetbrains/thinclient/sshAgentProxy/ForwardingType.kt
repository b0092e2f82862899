package com.jetbrains.thinclient.sshAgentProxy

/** Where the keys that the host may use come from: the user's running SSH agent, or one key file. */
enum class ForwardingType {
  LocalAgent,
  SpecifiedKey,
}
