// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/** Visits every element of a subtree, depth first. */
public abstract class PsiRecursiveElementVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  private final boolean myVisitAllFileRoots;

  protected PsiRecursiveElementVisitor() {
    this(false);
  }

  protected PsiRecursiveElementVisitor(boolean visitAllFileRoots) {
    myVisitAllFileRoots = visitAllFileRoots;
  }

  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }

  @Override
  public void visitFile(@NotNull PsiFile file) {
    visitElement(file);
  }
}
