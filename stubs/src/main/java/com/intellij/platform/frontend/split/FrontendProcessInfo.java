// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.frontend.split;

/** What this frontend process is: whether it controls the session (set by whoever starts it). */
public final class FrontendProcessInfo {
  private static volatile boolean controller;

  private FrontendProcessInfo() { }

  public static boolean isController() { return controller; }

  public static void setController(boolean isController) { controller = isController; }
}
