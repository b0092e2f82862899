// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

/** The operating system family of a machine. */
public enum Platform {
  WINDOWS, UNIX;

  public static Platform current() {
    return System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).startsWith("windows") ? WINDOWS : UNIX;
  }
}
