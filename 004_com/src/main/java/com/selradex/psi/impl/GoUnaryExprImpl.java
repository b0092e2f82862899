/*
 * PSI node for a unary expression in the Go syntax tree, exposing its operand and its operator
 * token by searching its own children. Each token getter returns null when that operator kind is
 * not among the children. Visitors of the Go visitor type are sent to visitUnaryExpr, and any
 * other visitor gets the inherited handling.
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

public class GoUnaryExprImpl extends GoExpressionImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitUnaryExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The type check sends Go-aware visitors to the typed callback, so they can treat unary
    // expressions apart from other elements.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoExpression getExpression() {
    // Marked nullable, so callers must check for a missing operand before use.
    return GoParserPsiTreeUtil.getChildOfType(this, GoExpression.class);
  }

  @Override
  @Nullable
  public PsiElement getBitAnd() {
    // Returns the first child node of this token type, or null.
    return findChildByType(GoTypes.BIT_AND);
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
  public PsiElement getMul() {
    return findChildByType(GoTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getNot() {
    return findChildByType(GoTypes.NOT);
  }

  @Override
  @Nullable
  public PsiElement getPlus() {
    return findChildByType(GoTypes.PLUS);
  }

  @Override
  @Nullable
  public PsiElement getArrow() {
    return findChildByType(GoTypes.ARROW);
  }

  @Override
  @Nullable
  public PsiElement getTilde() {
    return findChildByType(GoTypes.TILDE);
  }

  @Override
  public @Nullable PsiElement getOperator() {
    // Left to the shared helper instead of checking the token getters one by one here.
    return GoPsiImplUtil.getOperator(this);
  }
}
