// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring;

import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

/** Tells for which file types code vision offers the rename and change-signature hints; registered under com.intellij.refactoring.codeVisionSupport. */
public abstract class RefactoringCodeVisionSupport {
  public abstract boolean supportsRename(@NotNull FileType fileType);

  public abstract boolean supportsChangeSignature(@NotNull FileType fileType);
}
