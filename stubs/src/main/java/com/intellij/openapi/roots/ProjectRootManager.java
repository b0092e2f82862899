// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

/** The project's roots: its folder. Its count changes when the roots change (never, here). */
public class ProjectRootManager extends SimpleModificationTracker {
  private static final Key<ProjectRootManager> KEY = Key.create("ProjectRootManager");
  private final Project myProject;

  private ProjectRootManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull ProjectRootManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      ProjectRootManager manager = project.getUserData(KEY);
      if (manager == null) {
        manager = new ProjectRootManager(project);
        project.putUserData(KEY, manager);
      }
      return manager;
    }
  }

  public @NotNull ProjectFileIndex getFileIndex() {
    return ProjectFileIndex.getInstance(myProject);
  }

  /**
   * Gives only the project's base folder, if it is found, whereas the platform gives the content
   * roots of all the project's modules.
   */
  public VirtualFile @NotNull [] getContentRoots() {
    String base = myProject.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }
}
