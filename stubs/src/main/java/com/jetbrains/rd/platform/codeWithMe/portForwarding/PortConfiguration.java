// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

/** How a port is forwarded: a global TCP forwarding, a per-client one (direct or reversed), or an exposed URL. */
public interface PortConfiguration {
  final class UrlExposure implements PortConfiguration {
    private final String exposedUrl;
    public UrlExposure(String exposedUrl) { this.exposedUrl = exposedUrl; }
    public String getExposedUrl() { return exposedUrl; }
  }

  class TcpForwarding implements PortConfiguration {
    private final PortType type;
    public TcpForwarding(PortType type) { this.type = type; }
    public PortType getType() { return type; }
  }

  interface PerClientTcpForwarding extends PortConfiguration {
    PortDirectionType getDirection();
  }
}
