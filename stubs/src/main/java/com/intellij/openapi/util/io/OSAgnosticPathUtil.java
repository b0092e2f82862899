// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

public final class OSAgnosticPathUtil {
  private OSAgnosticPathUtil() { }

  /** A leading "~" (alone or before a separator) stands for the user's home folder. */
  public static String expandUserHome(String path) {
    if (path.equals("~") || path.startsWith("~/") || path.startsWith("~\\")) {
      return System.getProperty("user.home") + path.substring(1);
    }
    return path;
  }
}
