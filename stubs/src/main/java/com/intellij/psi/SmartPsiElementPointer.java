// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds an element again after its file was parsed anew. */
public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable E getElement();

  @Nullable PsiFile getContainingFile();

  @NotNull Project getProject();

  VirtualFile getVirtualFile();

  @Nullable Segment getRange();

  @Nullable Segment getPsiRange();

  /** The element again, or null when it is gone. */
  default @Nullable E dereference() {
    return getElement();
  }
}
