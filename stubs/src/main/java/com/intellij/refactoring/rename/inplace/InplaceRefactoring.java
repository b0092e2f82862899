// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename.inplace;

public abstract class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) { showBalloonInHeadlessMode = show; }

  public static boolean isShowBalloonInHeadlessMode() { return showBalloonInHeadlessMode; }
}
