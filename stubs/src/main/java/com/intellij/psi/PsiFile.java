// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.FileASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Override
  VirtualFile getVirtualFile();

  PsiDirectory getContainingDirectory();

  @Override
  PsiDirectory getParent();

  long getModificationStamp();

  @NotNull PsiFile getOriginalFile();

  @NotNull FileType getFileType();

  PsiFile @NotNull [] getPsiRoots();

  @NotNull FileViewProvider getViewProvider();

  @Override
  FileASTNode getNode();

  /**
   * Does nothing unless overridden, while the platform's PsiFile declares it without a body.
   */
  default void subtreeChanged() { }

  @Override
  default boolean isDirectory() { return false; }

  default @Nullable PsiElement findElementAtOffset(int offset) { return findElementAt(offset); }
}
