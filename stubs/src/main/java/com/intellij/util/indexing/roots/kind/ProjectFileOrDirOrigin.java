// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots.kind;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A single file or directory of the project. */
public interface ProjectFileOrDirOrigin extends IndexableSetOrigin {
  @NotNull VirtualFile getFileOrDir();
}
