package com.selradex.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * The use scope of an element that lives in a GOPATH-style package: it may be imported from any file
 * of the project or its libraries, so its usages are searched there.
 */
public final class GoPathUseScope {
  private GoPathUseScope() {}

  @NotNull
  public static GlobalSearchScope create(@NotNull PsiElement element) {
    return GlobalSearchScope.allScope(element.getProject());
  }
}
