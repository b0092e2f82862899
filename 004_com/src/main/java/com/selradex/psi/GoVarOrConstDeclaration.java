package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A "var" or "const" declaration, single or grouped in parentheses. */
public interface GoVarOrConstDeclaration<T extends GoVarOrConstSpec<?>> extends GoCompositeElement {
  @NotNull
  List<T> getSpecList();

  @Nullable
  com.intellij.psi.PsiElement getLparen();

  @Nullable
  com.intellij.psi.PsiElement getRparen();
}
