// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** What to select in a view: a file of a project. */
public interface SelectInContext {
  Project getProject();

  VirtualFile getVirtualFile();
}
