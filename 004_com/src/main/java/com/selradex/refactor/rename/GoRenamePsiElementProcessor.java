package com.selradex.refactor.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The base of the Go rename processors: each takes part in renaming the Go elements it accepts. The form with a
 * scope runs the form without one, once: a processor's own form without a scope may hand back to it through super.
 */
public abstract class GoRenamePsiElementProcessor extends RenamePsiElementProcessor {
  private final ThreadLocal<Boolean> myPreparing = ThreadLocal.withInitial(() -> false);

  @Override
  public void prepareRenaming(@NotNull PsiElement element, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames,
                              @NotNull SearchScope scope) {
    if (myPreparing.get()) return;
    myPreparing.set(true);
    try {
      prepareRenaming(element, newName, allRenames);
    }
    finally {
      myPreparing.set(false);
    }
  }
}
