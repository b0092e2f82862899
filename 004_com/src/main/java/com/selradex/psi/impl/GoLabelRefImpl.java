/*
 * PSI element for the label name after break, continue or goto. Its identifier is required.
 * getReference wraps the element in a GoLabelReference, which resolves the name among the labels
 * of the same function body.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLabelRefImpl extends GoCompositeElementImpl implements GoLabelRef {
  public GoLabelRefImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLabelRef(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    return notNullChild(findChildByType(GoTypes.IDENTIFIER));
  }

  @Override
  @NotNull
  public com.intellij.psi.PsiReference getReference() {
    // Each call creates a new GoLabelReference, and nothing is cached on this element.
    return new GoLabelReference(this);
  }
}
