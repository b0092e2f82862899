// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItem extends PsiCheckedRenameElement, NavigatablePsiElement {
  @Override
  @NotNull String getName();

  boolean isDirectory();

  VirtualFile getVirtualFile();

  @Override
  PsiFileSystemItem getParent();

  @Override
  default void checkSetName(@NotNull String name) { }
}
