package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function or method declaration. */
public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner, GoTypeParametersOwner {
  @Nullable
  GoBlock getBlock();

  @NotNull
  PsiElement getFunc();

  /** The body; null for a declaration without one (implemented elsewhere, e.g. in assembly). */
  @Nullable
  GoBlock getBlockIfExists();
}
