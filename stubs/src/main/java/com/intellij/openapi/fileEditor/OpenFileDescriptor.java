// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A place in a file to open an editor at. The editor UI is not rebuilt, so navigating opens nothing. */
public class OpenFileDescriptor implements com.intellij.pom.Navigatable {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myOffset;

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    myProject = project;
    myFile = file;
    myOffset = offset;
  }

  public OpenFileDescriptor(Project project, VirtualFile file) {
    this(project, file, -1);
  }

  public Project getProject() { return myProject; }

  public VirtualFile getFile() { return myFile; }

  public int getOffset() { return myOffset; }

  public void navigate(boolean requestFocus) {
  }

  public boolean canNavigate() { return myFile != null && myFile.isValid(); }
}
