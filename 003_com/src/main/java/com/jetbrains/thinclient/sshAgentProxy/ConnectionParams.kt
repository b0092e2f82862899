package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize

/**
 * How the host's SSH agent requests are answered: through the local agent, or with the key at [filePath]
 * ([autodetectedKeyPath], the default key found on this machine, when no path is typed).
 */
data class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  var filePath: String = "",
  var autodetectedKeyPath: String? = null,
) {
  /** The key file to use: the typed path, else the detected one. */
  val resolvedKeyPath: String
    get() = filePath.nullize(true) ?: autodetectedKeyPath ?: filePath
}
