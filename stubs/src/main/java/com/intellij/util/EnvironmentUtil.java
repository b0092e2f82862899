// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import java.util.Map;

public final class EnvironmentUtil {
  private EnvironmentUtil() { }

  /** The environment this process was started with. */
  public static Map<String, String> getEnvironmentMap() { return System.getenv(); }

  /** The value of the environment variable, or null when it is not set. */
  public static String getValue(String name) { return getEnvironmentMap().get(name); }
}
