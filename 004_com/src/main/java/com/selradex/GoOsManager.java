package com.selradex;

import com.intellij.openapi.util.SystemInfo;

/** The operating system the Go tools run on. */
public final class GoOsManager {
  private GoOsManager() { }

  public static boolean isWindows() { return SystemInfo.isWindows; }

  public static boolean isMac() { return SystemInfo.isMac; }

  public static boolean isLinux() { return SystemInfo.isLinux; }
}
