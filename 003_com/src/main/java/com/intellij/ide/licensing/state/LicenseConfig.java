package com.intellij.ide.licensing.state;

/** The licence configuration of a session, by the value its context names it with. */
public final class LicenseConfig {
  private final String value;

  public LicenseConfig(long key, String value) {
    this.value = value;
  }
}
