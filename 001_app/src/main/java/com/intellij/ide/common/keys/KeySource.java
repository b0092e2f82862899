package com.intellij.ide.common.keys;

/**
 * Key source of the hidden string tables (com.intellij.cipher.*). Its key data is not in this
 * copy, so every request fails and the tables that ask for a key fail when they load.
 */
public final class KeySource {
  private KeySource() {
  }

  public static KeySource create(long seed, long salt, Object context) {
    throw new IllegalStateException("KeySource: key data absent");
  }

  public long derive(long salt) {
    throw new IllegalStateException("KeySource: key data absent");
  }
}
