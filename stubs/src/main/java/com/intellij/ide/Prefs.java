// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import java.util.prefs.Preferences;

/** The application's preferences, kept by java.util.prefs under the node "jetbrains-prefs". */
public final class Prefs {
  private static final Preferences NODE = Preferences.userRoot().node("jetbrains-prefs");

  private Prefs() {
  }

  public static String get(String key, String defaultValue) {
    return NODE.get(key, defaultValue);
  }

  public static void put(String key, String value) {
    NODE.put(key, value);
  }

  public static void remove(String key) {
    NODE.remove(key);
  }
}
