// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

/** Scratch files: the files under the scratch root of ScratchFileService. */
public final class ScratchUtil {
  private ScratchUtil() { }

  public static boolean isScratch(VirtualFile file) {
    if (file == null || file.isDirectory()) return false;
    Path root = Path.of(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance())).toAbsolutePath().normalize();
    return Path.of(file.getPath()).toAbsolutePath().normalize().startsWith(root);
  }
}
