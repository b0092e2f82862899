// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A link to a line of a file. */
public class OpenFileHyperlinkInfo implements HyperlinkInfo {
  private final Project myProject;
  private final VirtualFile myFile;
  private final int myLine;

  public OpenFileHyperlinkInfo(Project project, VirtualFile file, int line) {
    myProject = project;
    myFile = file;
    myLine = line;
  }

  public VirtualFile getVirtualFile() { return myFile; }

  public int getLine() { return myLine; }

  @Override
  public void navigate(Project project) {
    new OpenFileDescriptor(project, myFile).navigate(true);
  }
}
