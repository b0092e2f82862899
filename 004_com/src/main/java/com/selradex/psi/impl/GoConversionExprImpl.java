/*
 * Conversion expression such as "T(x)". The target type and the opening parenthesis are required;
 * the converted operand, the closing parenthesis and a trailing comma are optional children.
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

public class GoConversionExprImpl extends GoExpressionImpl implements GoConversionExpr {
  public GoConversionExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConversionExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoType getType() {
    // The target type, e.g. "float64" in "float64(n)", is checked with notNullChild.
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoType.class));
  }

  @Override
  @Nullable
  public GoExpression getExpression() {
    // Null while the operand is not yet written, as in "int()".
    return GoParserPsiTreeUtil.getChildOfType(this, GoExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getLparen() {
    return notNullChild(findChildByType(GoTypes.LPAREN));
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    // Nullable, so unfinished text without the closing parenthesis still yields an element.
    return findChildByType(GoTypes.RPAREN);
  }

  @Override
  @Nullable
  public PsiElement getComma() {
    // Go accepts a trailing comma in "T(x,)", so the token is exposed; it is null in the usual
    // "T(x)".
    return findChildByType(GoTypes.COMMA);
  }
}
