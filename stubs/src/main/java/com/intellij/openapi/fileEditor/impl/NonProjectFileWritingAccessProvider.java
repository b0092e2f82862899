// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Guards edits of files outside the project; here a file may be written when it is writable. */
public final class NonProjectFileWritingAccessProvider {
  private NonProjectFileWritingAccessProvider() { }

  public static boolean isWriteAccessAllowed(@NotNull VirtualFile file, @NotNull Project project) {
    return file.isWritable();
  }
}
