// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

/** How a file is shown; no file colours are configured here, so none has a background. */
public final class VfsPresentationUtil {
  private VfsPresentationUtil() { }

  public static @Nullable Color getFileBackgroundColor(@NotNull Project project, @NotNull VirtualFile file) {
    return null;
  }

  public static @NotNull String getPresentableNameForUI(@NotNull Project project, @NotNull VirtualFile file) {
    return file.getPresentableName();
  }
}
