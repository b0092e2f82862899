/*
 * Comparison expression such as "a < b" or "x != y". Operand and operator lookup come from
 * GoBinaryExprImpl; this class adds one nullable getter per comparison token plus its own visitor
 * call.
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

public class GoConditionalExprImpl extends GoBinaryExprImpl implements GoConditionalExpr {
  public GoConditionalExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConditionalExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Go-aware visitors get visitConditionalExpr instead of the inherited visitBinaryExpr; other
    // visitors take the superclass path.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getEq() {
    // Each getter checks the direct children for its own token type and returns null if that token
    // is absent. The inherited getOperator finds whichever operator is present without knowing its
    // kind.
    return findChildByType(GoTypes.EQ);
  }

  @Override
  @Nullable
  public PsiElement getGreater() {
    return findChildByType(GoTypes.GREATER);
  }

  @Override
  @Nullable
  public PsiElement getGreaterOrEqual() {
    return findChildByType(GoTypes.GREATER_OR_EQUAL);
  }

  @Override
  @Nullable
  public PsiElement getLess() {
    return findChildByType(GoTypes.LESS);
  }

  @Override
  @Nullable
  public PsiElement getLessOrEqual() {
    return findChildByType(GoTypes.LESS_OR_EQUAL);
  }

  @Override
  @Nullable
  public PsiElement getNotEq() {
    return findChildByType(GoTypes.NOT_EQ);
  }
}
