// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** The project's file index: a file is in content when it lies under one of the project's content roots. */
public final class ProjectFileIndex {
  private final Project myProject;

  private ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ProjectFileIndex getInstance(@NotNull Project project) {
    return new ProjectFileIndex(project);
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    return FileIndexFacade.getInstance(myProject).isInContent(file);
  }

  /** Whether the file is under a folder excluded from the project. */
  public boolean isExcluded(@NotNull VirtualFile file) {
    return FileIndexFacade.getInstance(myProject).isExcludedFile(file);
  }
}
