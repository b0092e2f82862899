// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceProvider {
  public abstract PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context);

  /** Whether this provider gives references when asked with these hints. */
  public boolean acceptsHints(@NotNull PsiElement element, @NotNull PsiReferenceService.Hints hints) {
    return true;
  }

  public boolean acceptsTarget(@NotNull PsiElement target) {
    return true;
  }
}
