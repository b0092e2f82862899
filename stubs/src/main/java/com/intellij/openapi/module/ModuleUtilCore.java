// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** Finds the module a file belongs to. A module here has no content roots, so no file belongs to one. */
public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static @Nullable Module findModuleForPsiElement(@Nullable PsiElement element) {
    return null;
  }
}
