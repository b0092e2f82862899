// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe;

/** The host's message bundle of the split mode; its texts are not part of this project, so a key reads as itself. */
public final class PlatformSplitBundle {
  private PlatformSplitBundle() { }

  public static String message(String key, Object... params) { return key; }
}
