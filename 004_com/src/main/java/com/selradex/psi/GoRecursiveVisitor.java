package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveVisitor;

import org.jetbrains.annotations.NotNull;

/** A Go visitor that walks the whole subtree: every element visits its children after itself. */
public class GoRecursiveVisitor extends GoVisitor implements PsiRecursiveVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }

  @Override
  public void visitGoFile(@NotNull GoFile file) {
    file.acceptChildren(this);
  }
}
