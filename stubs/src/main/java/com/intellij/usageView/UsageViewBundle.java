// Stand-in for the host platform: only what this project calls.
package com.intellij.usageView;

/** The host's usage view texts; their resources are not here, so a message is its key. */
public final class UsageViewBundle {
  private UsageViewBundle() { }

  public static String message(String key, Object... params) { return key; }
}
