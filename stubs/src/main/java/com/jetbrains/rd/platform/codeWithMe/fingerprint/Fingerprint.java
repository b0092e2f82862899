// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.fingerprint;

/** The fingerprint of a session: an id both sides of a session record, so their logs can be matched. */
public class Fingerprint {
  private final String fingerprint;

  public Fingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public String getFingerprint() {
    return fingerprint;
  }
}
