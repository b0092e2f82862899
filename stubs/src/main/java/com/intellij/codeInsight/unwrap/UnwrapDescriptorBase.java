// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.unwrap;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class UnwrapDescriptorBase implements UnwrapDescriptor {
  private Unwrapper[] myUnwrappers;

  @Override
  public final @NotNull Unwrapper @NotNull [] getUnwrappers() {
    if (myUnwrappers == null) myUnwrappers = createUnwrappers();
    return myUnwrappers;
  }

  protected abstract Unwrapper @NotNull [] createUnwrappers();

  /** The unwrappers that apply to the element or one of its parents, innermost first, each with its element. */
  public @NotNull List<com.intellij.openapi.util.Pair<PsiElement, Unwrapper>> collectUnwrappers(@NotNull PsiElement element) {
    List<com.intellij.openapi.util.Pair<PsiElement, Unwrapper>> result = new ArrayList<>();
    for (PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      for (Unwrapper u : getUnwrappers()) {
        if (u.isApplicableTo(e)) result.add(com.intellij.openapi.util.Pair.create(e, u));
      }
    }
    return result;
  }
}
