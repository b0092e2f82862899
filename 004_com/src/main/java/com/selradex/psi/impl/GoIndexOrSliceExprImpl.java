/*
 * PSI element for a bracketed suffix expression: an index "a[i]", or slices such as "a[lo:hi]".
 * All expression children are exposed as a list. A single chosen expression and the
 * index-versus-slice decision are worked out in GoPsiImplUtil. Only the '[' is required, so
 * incomplete code still forms this node.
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

public class GoIndexOrSliceExprImpl extends GoExpressionImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitIndexOrSliceExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoExpression> getExpressionList() {
    // This returns every GoExpression child in source order. For the single expression that
    // matters to callers, use getExpression rather than an index into this list.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    // This is a type written between the brackets, or null when there is none.
    return GoParserPsiTreeUtil.getChildOfType(this, GoType.class);
  }

  @Override
  @NotNull
  public PsiElement getLbrack() {
    return notNullChild(findChildByType(GoTypes.LBRACK));
  }

  @Override
  @Nullable
  public PsiElement getRbrack() {
    // The closing bracket is nullable, so text like "a[i" being typed still parses into this
    // element.
    return findChildByType(GoTypes.RBRACK);
  }

  @Override
  @Nullable
  public PsiElement getComma() {
    return findChildByType(GoTypes.COMMA);
  }

  @Override
  public @Nullable GoExpression getExpression() {
    return GoPsiImplUtil.getExpression(this);
  }

  @Override
  public boolean isIndexExpression() {
    // This decides whether the node is an index or a slice. Use it instead of counting the
    // expressions above.
    return GoPsiImplUtil.isIndexExpression(this);
  }
}
