// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference that resolves through resolveInner (results are not kept here). */
public abstract class CachingReference implements PsiReference {
  @Override
  public final @Nullable PsiElement resolve() {
    return resolveInner();
  }

  public abstract @Nullable PsiElement resolveInner();

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return getElement().getManager().areElementsEquivalent(element, resolve());
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  public static <T extends PsiElement> @NotNull ElementManipulator<T> getManipulator(@NotNull T currentElement) {
    return ElementManipulators.getNotNullManipulator(currentElement);
  }
}
