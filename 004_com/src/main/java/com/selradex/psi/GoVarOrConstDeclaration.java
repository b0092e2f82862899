package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A "var" or "const" declaration, single or grouped in parentheses. */
public interface GoVarOrConstDeclaration extends GoCompositeElement {
  @NotNull
  List<? extends GoVarOrConstSpec> getSpecList();

  @Nullable
  com.intellij.psi.PsiElement getLparen();

  @Nullable
  com.intellij.psi.PsiElement getRparen();
}
