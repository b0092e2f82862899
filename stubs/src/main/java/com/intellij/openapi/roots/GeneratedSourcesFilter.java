// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Tells which files are generated, so an editor warns before they are edited. */
public abstract class GeneratedSourcesFilter {
  public abstract boolean isGeneratedSource(VirtualFile file, Project project);

  public String getNotificationText(VirtualFile file, Project project) { return null; }
}
