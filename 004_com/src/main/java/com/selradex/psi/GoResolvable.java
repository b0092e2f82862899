package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** An element that names a declaration elsewhere. */
public interface GoResolvable extends GoCompositeElement {
  /** The declaration the name refers to; null when it cannot be found. */
  @Nullable
  PsiElement resolve();
}
