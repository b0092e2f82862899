// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

/** The host's settings texts; their resources are not here, so a message is its key. */
public final class OptionsBundle {
  private OptionsBundle() { }

  public static String message(String key, Object... params) { return key; }
}
