package com.intellij.platform.split.connection.G;

/** What the client knows of the host it is connected to: the host's id, and whether its sessions ask for a licence session. */
public final class y {
  private final String hostId;
  private final boolean licenseSession;

  public y(String hostId, boolean licenseSession) {
    this.hostId = hostId;
    this.licenseSession = licenseSession;
  }

  /** Whether the client runs its session with this host under a licence session. */
  public boolean g() {
    return licenseSession;
  }

  /** The host's id. */
  public String Z() {
    return hostId;
  }
}
