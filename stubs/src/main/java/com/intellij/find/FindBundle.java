// Stand-in for the host platform: only what this project calls.
package com.intellij.find;

/** The host's find texts; their resources are not here, so a message is its key. */
public final class FindBundle {
  private FindBundle() { }

  public static String message(String key, Object... params) { return key; }
}
