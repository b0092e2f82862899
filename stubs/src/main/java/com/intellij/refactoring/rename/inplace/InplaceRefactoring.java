// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename.inplace;

public abstract class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) { showBalloonInHeadlessMode = show; }

  public static boolean isShowBalloonInHeadlessMode() { return showBalloonInHeadlessMode; }

  /** Kept in an editor's user data while an inplace rename runs in it. */
  public static final com.intellij.openapi.util.Key<InplaceRefactoring> INPLACE_RENAMER = com.intellij.openapi.util.Key.create("EditorInplaceRenamer");
}
