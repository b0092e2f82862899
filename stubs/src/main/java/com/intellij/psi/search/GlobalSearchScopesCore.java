// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Directory scopes. */
public final class GlobalSearchScopesCore {
  private GlobalSearchScopesCore() {
  }

  /** The files in the directory (and, with subdirectories, under it). */
  public static @NotNull GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return GlobalSearchScope.directoriesScope(project, withSubdirectories, directory);
  }
}
