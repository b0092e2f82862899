// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui.accessibility;

/** Whether a screen reader is in use; none is attached here. */
public final class ScreenReader {
  private ScreenReader() { }

  public static boolean isActive() { return false; }
}
