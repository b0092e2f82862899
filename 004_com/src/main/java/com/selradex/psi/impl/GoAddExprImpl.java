/*
 * PSI node for an additive binary expression: it sends Go visitors to visitAddExpr and finds its
 * operator among the +, -, | and ^ tokens of its direct children.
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

public class GoAddExprImpl extends GoBinaryExprImpl implements GoAddExpr {
  public GoAddExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAddExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Go visitors get the typed callback; any other visitor goes through the superclass's accept,
    // so plain PsiElementVisitors keep working.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBitOr() {
    // Null when the expression uses another operator; each getter checks for one token type only.
    return findChildByType(GoTypes.BIT_OR);
  }

  @Override
  @Nullable
  public PsiElement getBitXor() {
    return findChildByType(GoTypes.BIT_XOR);
  }

  @Override
  @Nullable
  public PsiElement getMinus() {
    return findChildByType(GoTypes.MINUS);
  }

  @Override
  @Nullable
  public PsiElement getPlus() {
    return findChildByType(GoTypes.PLUS);
  }
}
