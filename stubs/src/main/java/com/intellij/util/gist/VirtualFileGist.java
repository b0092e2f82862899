// Stand-in for the host platform: only what this project calls.
package com.intellij.util.gist;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Data computed from a file's content (the stand-in computes it on each request). */
public interface VirtualFileGist<Data> {
  Data getFileData(Project project, VirtualFile file);
}
