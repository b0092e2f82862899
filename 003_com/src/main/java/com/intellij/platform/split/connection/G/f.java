package com.intellij.platform.split.connection.G;

/**
 * The extensions of the host's certificate that the client reads: {@code Z} names the licence server of the host's
 * sessions. The text of an extension's object identifier is read from {@link #G()} through reflective calls.
 */
public enum f {
  Z;

  /** The extension, whose object identifier the reflective calls read. */
  public f G() {
    return this;
  }
}
