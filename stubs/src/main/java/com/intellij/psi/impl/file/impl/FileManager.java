// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.file.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

/** Makes the view providers of a PsiManager's files. */
public interface FileManager {
  @NotNull FileViewProvider createFileViewProvider(@NotNull VirtualFile file, boolean eventSystemEnabled);
}
