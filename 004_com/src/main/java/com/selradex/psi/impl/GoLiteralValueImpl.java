/*
 * PSI node for a brace-enclosed literal value, the elements between { and }. GoVisitorBase
 * visitors reach visitLiteralValue, and others use the inherited accept.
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

public class GoLiteralValueImpl extends GoCompositeElementImpl implements GoLiteralValue {
  public GoLiteralValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLiteralValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoElement> getElementList() {
    // Collects every direct GoElement child in source order; {} gives an empty list, not null.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoElement.class);
  }

  @Override
  @NotNull
  public PsiElement getLbrace() {
    // The opening brace is required, but the closing brace is nullable, so callers of getRbrace
    // must handle an unterminated literal.
    return notNullChild(findChildByType(GoTypes.LBRACE));
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }
}
