// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

/** Which UI generation is on; the stand-in shows the classic one. */
public final class ExperimentalUI {
  private ExperimentalUI() { }

  public static boolean isNewUI() { return false; }
}
