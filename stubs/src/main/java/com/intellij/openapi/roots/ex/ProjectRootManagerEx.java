// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.roots.ProjectRootManager;
import org.jetbrains.annotations.NotNull;

/** Changes the project's roots: the change runs, then the roots count as changed. */
public final class ProjectRootManagerEx {
  private final Project myProject;

  private ProjectRootManagerEx(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ProjectRootManagerEx getInstanceEx(@NotNull Project project) {
    return new ProjectRootManagerEx(project);
  }

  public void makeRootsChange(@NotNull Runnable changes, @NotNull RootsChangeRescanningInfo info) {
    changes.run();
    ProjectRootManager.getInstance(myProject).incModificationCount();
  }
}
