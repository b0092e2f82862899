// Stand-in for the host platform: only what this project calls.
package com.intellij.util.net;

import java.io.IOException;
import java.net.ServerSocket;

/** Network helpers. */
public final class NetUtils {
  private NetUtils() { }

  /** A port of this machine that no socket listens on now. */
  public static int findAvailableSocketPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
