// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

/** A folder's node in the project view. */
public class PsiDirectoryNode {
  private final Project project;
  private final PsiDirectory value;
  private final ViewSettings viewSettings;

  public PsiDirectoryNode(Project project, PsiDirectory value, ViewSettings viewSettings) {
    this.project = project;
    this.value = value;
    this.viewSettings = viewSettings;
  }

  public VirtualFile getVirtualFile() { return value.getVirtualFile(); }
}
