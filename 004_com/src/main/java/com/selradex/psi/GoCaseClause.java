package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** A case or default clause of a switch. */
public interface GoCaseClause extends GoStatementsHolder {
  @Nullable
  PsiElement getCase();

  @Nullable
  PsiElement getColon();

  @Nullable
  PsiElement getDefault();
}
