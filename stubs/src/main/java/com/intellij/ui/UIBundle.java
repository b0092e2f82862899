// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

/** The host's UI texts; their resources are not here, so a message is its key. */
public final class UIBundle {
  private UIBundle() { }

  public static String message(String key, Object... params) { return key; }
}
