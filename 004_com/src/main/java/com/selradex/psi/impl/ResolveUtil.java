package com.selradex.psi.impl;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Walks of the local scopes around a place. */
public final class ResolveUtil {
  private ResolveUtil() {
  }

  /**
   * Feeds the processor what each enclosing scope of the place declares before it, innermost scope
   * and latest declaration first, up to the file (package-level declarations are not included).
   * False when the processor stopped the walk.
   */
  public static boolean treeWalkUp(@NotNull PsiElement place, @NotNull PsiScopeProcessor processor) {
    PsiElement child = place;
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); child = scope, scope = scope.getParent()) {
      List<GoNamedElement> candidates = new ArrayList<>();
      GoReference.collectInScope(scope, child, candidates);
      for (int i = candidates.size() - 1; i >= 0; i--) {
        if (!processor.execute(candidates.get(i), ResolveState.initial())) return false;
      }
    }
    return true;
  }
}
