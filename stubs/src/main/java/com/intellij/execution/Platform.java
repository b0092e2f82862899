// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

/** The operating system family of a machine, with its separators of path parts and of path lists. */
public enum Platform {
  WINDOWS('\\', ';'), UNIX('/', ':');

  public final char fileSeparator;
  public final char pathSeparator;

  Platform(char fileSeparator, char pathSeparator) {
    this.fileSeparator = fileSeparator;
    this.pathSeparator = pathSeparator;
  }

  public static Platform current() {
    return System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).startsWith("windows") ? WINDOWS : UNIX;
  }
}
