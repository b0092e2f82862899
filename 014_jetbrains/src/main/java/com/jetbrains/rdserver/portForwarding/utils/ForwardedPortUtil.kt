package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort

object ForwardedPortUtil {
  /**
   * A port that code forwarded for its own use, under a label, rather than one the user forwarded:
   * the port forwarding tab doesn't list it.
   */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean = port.labels.isNotEmpty()
}
