// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** A PSI element that stands for something without a tree of its own; its parent gives it a place. */
public abstract class FakePsiElement extends PsiElementBase implements PsiNamedElement, ItemPresentation {
  @Override
  public ItemPresentation getPresentation() {
    return this;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiManager getManager() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getManager();
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public boolean isValid() {
    PsiElement parent = getParent();
    return parent != null && parent.isValid();
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public @NotNull PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename " + this);
  }

  @Override
  public String getPresentableText() {
    return getName();
  }

  @Override
  public String getLocationString() {
    return null;
  }

  @Override
  public Icon getIcon(boolean open) {
    return null;
  }
}
