// Stand-in for the host platform: only what this project calls.
package com.intellij.idea;

/** The host's action texts; their resources are not here, so a message is its key. */
public final class ActionsBundle {
  private ActionsBundle() { }

  public static String message(String key, Object... params) { return key; }
}
