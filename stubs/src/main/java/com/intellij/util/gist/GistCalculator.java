// Stand-in for the host platform: only what this project calls.
package com.intellij.util.gist;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Computes the data a gist keeps for a file. */
@FunctionalInterface
public interface GistCalculator<Data> {
  Data calcData(Project project, VirtualFile file);
}
