package com.selradex.psi.impl;

/**
 * Whether the type layer keeps the results it works out; the system property "go.caching.disabled"
 * turns that off, so a wrong answer can be told from a stale one.
 */
public final class GoCaching {
  private GoCaching() {
  }

  public static boolean isEnabled() {
    return !Boolean.getBoolean("go.caching.disabled");
  }
}
