package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A name that refers to a declaration: an expression, type or field name reference. */
public interface GoReferenceExpressionBase extends GoQualifierOwner, GoResolvable {
  @NotNull
  PsiElement getIdentifier();

  /** The qualifier when it is itself a name that resolves ("p" in "p.f"); null otherwise. */
  @Nullable
  default GoResolvable getResolvableQualifier() {
    return getQualifier() instanceof GoResolvable resolvable ? resolvable : null;
  }
}
