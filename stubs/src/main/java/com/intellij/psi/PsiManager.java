// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiManagerImpl;
import com.intellij.psi.util.PsiModificationTracker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the PSI of the files of a project. */
public abstract class PsiManager extends UserDataHolderBase {
  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return PsiManagerImpl.getInstanceImpl(project);
  }

  public abstract @NotNull Project getProject();

  public abstract @Nullable PsiFile findFile(@NotNull VirtualFile file);

  public abstract @Nullable FileViewProvider findViewProvider(@NotNull VirtualFile file);

  public abstract @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file);

  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    if (element1 == element2) return true;
    if (element1 == null || element2 == null) return false;
    return element1.equals(element2) || element1.isEquivalentTo(element2) || element2.isEquivalentTo(element1);
  }

  public abstract void reloadFromDisk(@NotNull PsiFile file);

  public @NotNull PsiModificationTracker getModificationTracker() {
    return PsiModificationTracker.getInstance(getProject());
  }

  public abstract void dropResolveCaches();

  public abstract void dropPsiCaches();

  /**
   * A path-prefix test against the project's base path, unlike the platform, which asks the
   * project's file index whether the file is in its content.
   */
  public boolean isInProject(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile vf = file == null ? null : file.getViewProvider().getVirtualFile();
    String base = getProject().getBasePath();
    return vf != null && base != null && vf.getPath().startsWith(base);
  }

  public boolean isDisposed() {
    return getProject().isDisposed();
  }
}
