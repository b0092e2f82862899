// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A place in the code a run configuration is made from. */
public abstract class Location<E extends PsiElement> {
  public abstract @NotNull E getPsiElement();

  public abstract @NotNull Project getProject();

  public abstract @Nullable Module getModule();

  /** The file of the element, or null when it is in none. */
  public @Nullable VirtualFile getVirtualFile() {
    PsiFile file = getPsiElement().getContainingFile();
    return file != null ? file.getVirtualFile() : null;
  }
}
