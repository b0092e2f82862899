// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/** Finds the module a file belongs to: the module one of whose content roots holds it. */
public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static @Nullable Module findModuleForPsiElement(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    VirtualFile vFile = element instanceof com.intellij.psi.PsiDirectory directory ? directory.getVirtualFile()
                        : file == null ? null : file.getVirtualFile();
    if (vFile == null) return null;
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (VfsUtilCore.isAncestor(root, vFile, false)) return module;
      }
    }
    return null;
  }

  /** Whether the file is in the content of one of the project's modules (libraries left out unless asked for). */
  public static boolean projectContainsFile(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project, @org.jetbrains.annotations.NotNull VirtualFile file,
                                            boolean isLibraryElement) {
    return findModuleForFile(file, project) != null;
  }

  /** The module of the PSI file's file. */
  public static @Nullable Module findModuleForFile(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiFile containingFile) {
    return findModuleForFile(containingFile.getVirtualFile(), containingFile.getProject());
  }

  /** The module one of whose content roots holds the file. */
  public static @Nullable Module findModuleForFile(@Nullable VirtualFile file, @org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
    if (file == null) return null;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (VfsUtilCore.isAncestor(root, file, false)) return module;
      }
    }
    return null;
  }
}
