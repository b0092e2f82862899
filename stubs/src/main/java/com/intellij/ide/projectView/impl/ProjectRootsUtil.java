// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.UnloadedModuleDescription;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectRootsUtil {
  private ProjectRootsUtil() { }

  /** The name of the unloaded module whose content root [file] is, or null. */
  public static String findUnloadedModuleByContentRoot(VirtualFile file, Project project) {
    for (UnloadedModuleDescription module : ModuleManager.getInstance(project).getUnloadedModuleDescriptions()) {
      if (module.getContentRoots().contains(file)) return module.getName();
    }
    return null;
  }
}
