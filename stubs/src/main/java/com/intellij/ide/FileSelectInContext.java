// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * This stub keeps only the project and the file, while the platform's context also offers a
 * selector in the file and a file editor provider.
 */
public class FileSelectInContext implements SelectInContext {
  private final Project project;
  private final VirtualFile file;

  public FileSelectInContext(Project project, VirtualFile file) {
    this.project = project;
    this.file = file;
  }

  @Override public Project getProject() { return project; }

  @Override public VirtualFile getVirtualFile() { return file; }
}
