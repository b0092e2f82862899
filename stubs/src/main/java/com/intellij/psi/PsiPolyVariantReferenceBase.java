// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference that may resolve to several targets; resolve() answers the single valid one, else null. */
public abstract class PsiPolyVariantReferenceBase<T extends PsiElement> extends PsiReferenceBase<T> implements PsiPolyVariantReference {
  public PsiPolyVariantReferenceBase(@NotNull T element) { super(element); }

  public PsiPolyVariantReferenceBase(@NotNull T element, TextRange range) { super(element, range); }

  public PsiPolyVariantReferenceBase(@NotNull T element, boolean soft) { super(element, soft); }

  public PsiPolyVariantReferenceBase(@NotNull T element, TextRange range, boolean soft) { super(element, range, soft); }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 && results[0].isValidResult() ? results[0].getElement() : null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (result.isValidResult() && getElement().getManager().areElementsEquivalent(result.getElement(), element)) return true;
    }
    return false;
  }
}
