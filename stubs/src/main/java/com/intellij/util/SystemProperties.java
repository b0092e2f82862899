// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

public final class SystemProperties {
  private SystemProperties() { }

  /** The user's home folder. */
  public static String getUserHome() {
    return System.getProperty("user.home");
  }

  /** The system property as a boolean; the default when it is not set. */
  public static boolean getBooleanProperty(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
