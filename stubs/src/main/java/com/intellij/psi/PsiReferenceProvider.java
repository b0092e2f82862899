// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceProvider {
  public abstract PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context);

  public boolean acceptsTarget(@NotNull PsiElement target) {
    return true;
  }
}
