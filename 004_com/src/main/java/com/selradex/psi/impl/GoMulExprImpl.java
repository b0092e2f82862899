/*
 * PSI node for a multiplicative binary expression, whose operands come from GoBinaryExprImpl. Each
 * of the seven getters asks for one operator token kind (&, &^, *, /, %, << and >>) and returns
 * null when the expression uses a different operator. A caller learns the operator from whichever
 * getter answers.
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

public class GoMulExprImpl extends GoBinaryExprImpl implements GoMulExpr {
  public GoMulExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMulExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBitAnd() {
    return findChildByType(GoTypes.BIT_AND);
  }

  @Override
  @Nullable
  public PsiElement getBitClear() {
    return findChildByType(GoTypes.BIT_CLEAR);
  }

  /**
   * MUL is the same token type that GoPointerTypeImpl uses for the pointer star; inside this node
   * it is the multiplication operator.
   */
  @Override
  @Nullable
  public PsiElement getMul() {
    return findChildByType(GoTypes.MUL);
  }

  @Override
  @Nullable
  public PsiElement getQuotient() {
    return findChildByType(GoTypes.QUOTIENT);
  }

  @Override
  @Nullable
  public PsiElement getRemainder() {
    return findChildByType(GoTypes.REMAINDER);
  }

  @Override
  @Nullable
  public PsiElement getShiftLeft() {
    return findChildByType(GoTypes.SHIFT_LEFT);
  }

  @Override
  @Nullable
  public PsiElement getShiftRight() {
    return findChildByType(GoTypes.SHIFT_RIGHT);
  }
}
