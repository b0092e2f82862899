// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** A file's content as an indexer sees it. */
public interface FileContent extends UserDataHolder {
  @NotNull FileType getFileType();

  @NotNull VirtualFile getFile();

  @NotNull String getFileName();

  Project getProject();

  byte @NotNull [] getContent();

  @NotNull CharSequence getContentAsText();

  @NotNull PsiFile getPsiFile();
}
