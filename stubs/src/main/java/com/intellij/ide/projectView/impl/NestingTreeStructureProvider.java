// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

/** Nests files under others in the project view; no nesting rules are set here, so no file has nested children. */
public final class NestingTreeStructureProvider {
  private NestingTreeStructureProvider() { }

  public record ChildFileInfo(@NotNull VirtualFile file, @NotNull String namePartCommonWithParentFile) { }

  public static @NotNull Collection<ChildFileInfo> getFilesShownAsChildrenInProjectView(@NotNull Project project, @NotNull VirtualFile file) {
    return Collections.emptyList();
  }
}
