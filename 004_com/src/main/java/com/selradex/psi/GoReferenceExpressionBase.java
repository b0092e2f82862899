package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** A name that refers to a declaration: an expression, type or field name reference. */
public interface GoReferenceExpressionBase extends GoQualifierOwner, GoResolvable {
  @NotNull
  PsiElement getIdentifier();
}
