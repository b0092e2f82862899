/*
 * PSI element for a type assertion, x.(T): a required operand expression and dot, then optional
 * parentheses. Inside them is either a type or the type keyword, the form a type switch uses.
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

public class GoTypeAssertionExprImpl extends GoExpressionImpl implements GoTypeAssertionExpr {
  public GoTypeAssertionExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeAssertionExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoExpression getExpression() {
    // The operand is the GoExpression child, and it is required.
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoExpression.class));
  }

  @Override
  @Nullable
  public GoType getType() {
    // Null when no type child is present. getType_ then gives the type keyword, if there is one.
    return GoParserPsiTreeUtil.getChildOfType(this, GoType.class);
  }

  @Override
  @Nullable
  public PsiElement getType_() {
    // The trailing underscore keeps this token getter apart from getType above.
    return findChildByType(GoTypes.TYPE_);
  }

  @Override
  @NotNull
  public PsiElement getDot() {
    return notNullChild(findChildByType(GoTypes.DOT));
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // The parentheses are nullable, so the dot is the last part this element guarantees.
    return findChildByType(GoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }
}
