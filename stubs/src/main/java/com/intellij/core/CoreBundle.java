// Stand-in for the host platform: only what this project calls.
package com.intellij.core;

/** The host's core texts; their resources are not here, so a message is its key. */
public final class CoreBundle {
  private CoreBundle() { }

  public static String message(String key, Object... params) { return key; }
}
