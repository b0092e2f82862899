// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

/** Scratch files: this stand-in has no scratch root, so no file is a scratch file. */
public final class ScratchUtil {
  private ScratchUtil() { }

  public static boolean isScratch(VirtualFile file) { return false; }
}
