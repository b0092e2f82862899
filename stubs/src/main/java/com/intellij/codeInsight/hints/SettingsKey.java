// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

/** Names a provider's settings. */
public final class SettingsKey<T> {
  private final String myId;

  public SettingsKey(String id) { myId = id; }

  public String getId() { return myId; }

  @Override public String toString() { return myId; }
}
