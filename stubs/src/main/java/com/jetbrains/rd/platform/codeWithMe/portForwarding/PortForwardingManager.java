// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import java.util.List;

/** Keeps the ports forwarded between the host and its guests. */
public interface PortForwardingManager {
  boolean isPortForwardingEnabled();

  boolean removePort(ForwardedPort port);

  List<ForwardedPort> getPorts(String label);

  List<ForwardedPort> getPorts();

  @Deprecated
  List<ForwardedPort> getPorts(int hostPortNumber);
}
