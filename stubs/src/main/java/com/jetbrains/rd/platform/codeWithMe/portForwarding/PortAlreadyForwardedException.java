// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

public class PortAlreadyForwardedException extends RuntimeException {
  private final ForwardedPort port;

  public PortAlreadyForwardedException(String message, ForwardedPort port) {
    super(message);
    this.port = port;
  }

  public ForwardedPort getPort() { return port; }
}
