// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * Where a file lies in the project: its content is the project's folder; no folder is excluded and no
 * library is attached here.
 */
public class FileIndexFacade {
  private static final Key<FileIndexFacade> KEY = Key.create("FileIndexFacade");
  private final Project myProject;

  private FileIndexFacade(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull FileIndexFacade getInstance(@NotNull Project project) {
    synchronized (KEY) {
      FileIndexFacade facade = project.getUserData(KEY);
      if (facade == null) {
        facade = new FileIndexFacade(project);
        project.putUserData(KEY, facade);
      }
      return facade;
    }
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      if (VfsUtilCore.isAncestor(root, file, false)) return true;
    }
    return false;
  }

  public boolean isExcludedFile(@NotNull VirtualFile file) {
    return false;
  }

  public boolean isInLibrarySource(@NotNull VirtualFile file) {
    return false;
  }
}
