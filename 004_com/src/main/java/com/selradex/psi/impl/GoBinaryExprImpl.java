/*
 * Shared base for Go binary expressions. It takes the two operands from the expression children,
 * and the operator as the first significant token after the left operand. Subclasses such as the
 * comparison expression add getters for particular operator tokens and their own visitor call.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Base of the binary operations: the left operand, the operator token and the right operand. */
public abstract class GoBinaryExprImpl extends GoExpressionImpl implements GoBinaryExpr {
  public GoBinaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitBinaryExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoExpression> getExpressionList() {
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  @NotNull
  public GoExpression getLeft() {
    // Assumes at least one expression child; with none, get(0) throws IndexOutOfBoundsException.
    // getOperator inherits this because it starts from getLeft.
    return getExpressionList().get(0);
  }

  @Override
  @Nullable
  public GoExpression getRight() {
    List<GoExpression> list = getExpressionList();
    // For an unfinished "a +" there is only one expression child, so the right operand is null
    // rather than an exception.
    return list.size() < 2 ? null : list.get(1);
  }

  @Override
  @Nullable
  public PsiElement getOperator() {
    // the token right after the left operand, past whitespace and comments
    for (PsiElement e = getLeft().getNextSibling(); e != null; e = e.getNextSibling()) {
      if (!(e instanceof PsiWhiteSpace) && !(e instanceof PsiComment)) return e instanceof GoExpression ? null : e;
    }
    return null;
  }
}
