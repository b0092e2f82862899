/*
 * PSI element for a channel send, channel <- value. Both operands appear as plain expressions in
 * getExpressionList, and GoPsiImplUtil decides which one is the channel and which the sent value.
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

public class GoSendStatementImpl extends GoStatementImpl implements GoSendStatement {
  public GoSendStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSendStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoExpression> getExpressionList() {
    // Holds both sides in order. Use getChannelExpression and getSendExpression rather than
    // indexing this list, since either of those can be null.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getArrow() {
    return notNullChild(findChildByType(GoTypes.ARROW));
  }

  @Override
  public @Nullable GoExpression getSendExpression() {
    // Nullable: the helper may find no expression to return for this side.
    return GoPsiImplUtil.getSendExpression(this);
  }

  @Override
  public @Nullable GoExpression getChannelExpression() {
    return GoPsiImplUtil.getChannelExpression(this);
  }
}
