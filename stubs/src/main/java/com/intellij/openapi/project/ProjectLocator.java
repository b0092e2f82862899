// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

/** Finds the open project a file belongs to: the one whose folder holds it. */
public class ProjectLocator {
  private static final ProjectLocator INSTANCE = new ProjectLocator();

  public static ProjectLocator getInstance() { return INSTANCE; }

  public Project guessProjectForFile(VirtualFile file) {
    if (file == null) return null;
    String path = file.getPath();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      String base = project.getBasePath();
      if (base != null && (path.equals(base) || path.startsWith(base.endsWith("/") ? base : base + "/"))) return project;
    }
    return null;
  }
}
