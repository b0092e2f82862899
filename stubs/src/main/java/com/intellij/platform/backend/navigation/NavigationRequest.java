// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.navigation;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Where a navigation goes: a place in a source file. */
public interface NavigationRequest {
  /** A place in a file: the file and the offset in it. */
  record SourceNavigationRequest(Project project, VirtualFile file, int offset) implements NavigationRequest { }

  static NavigationRequest sourceNavigationRequest(Project project, VirtualFile file, int offset) {
    return new SourceNavigationRequest(project, file, offset);
  }
}
