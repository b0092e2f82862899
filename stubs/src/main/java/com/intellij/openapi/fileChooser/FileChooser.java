// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Asks the user for a file; the stand-in has no file dialog, so nothing is chosen. */
public final class FileChooser {
  private FileChooser() { }

  public static VirtualFile chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect) { return null; }
}
