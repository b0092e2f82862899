/*
 * Composite literal expression such as "Point{1, 2}" or "[]int{3}". Its type and its
 * brace-enclosed value are both optional children.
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

public class GoCompositeLitImpl extends GoExpressionImpl implements GoCompositeLit {
  public GoCompositeLitImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCompositeLit(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoLiteralValue getLiteralValue() {
    // Null when the tree holds no literal value child.
    return GoParserPsiTreeUtil.getChildOfType(this, GoLiteralValue.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    // Null when no type is written, as for the inner "{1, 2}" in "[]Point{{1, 2}}", where Go takes
    // the type from the enclosing literal.
    return GoParserPsiTreeUtil.getChildOfType(this, GoType.class);
  }
}
