package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What code of a module may resolve to: the module's files, the SDK and the GOPATH libraries. */
public final class GoPathResolveScope {
  private GoPathResolveScope() { }

  public static @NotNull GlobalSearchScope create(@NotNull Project project, @NotNull Module module, @Nullable PsiFile context) {
    return GoUtil.goPathResolveScope(module, context);
  }
}
