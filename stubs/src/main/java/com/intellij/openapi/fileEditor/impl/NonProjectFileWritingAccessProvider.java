// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Guards edits of files outside the project: a file may be written when it is writable and in the project's content. */
public final class NonProjectFileWritingAccessProvider {
  private NonProjectFileWritingAccessProvider() { }

  public static boolean isWriteAccessAllowed(@NotNull VirtualFile file, @NotNull Project project) {
    return file.isWritable() && ProjectFileIndex.getInstance(project).isInContent(file);
  }
}
