/*
 * Head of one select clause: either "case" with a send, a receive or an expression, or "default".
 * Each part is an optional child, so the getters return null for whichever parts are absent.
 * isDefault answers the default question through GoPsiImplUtil rather than by reading the token
 * here.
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

public class GoCommCaseImpl extends GoCompositeElementImpl implements GoCommCase {
  public GoCommCaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCommCase(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoExpression getExpression() {
    // This and the next two getters each look up one child kind. A head of one form, such as a
    // receive, leaves the other kinds null.
    return GoParserPsiTreeUtil.getChildOfType(this, GoExpression.class);
  }

  @Override
  @Nullable
  public GoRecvStatement getRecvStatement() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoRecvStatement.class);
  }

  @Override
  @Nullable
  public GoSendStatement getSendStatement() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoSendStatement.class);
  }

  @Override
  @Nullable
  public PsiElement getCase() {
    // CASE and DEFAULT are both nullable because a head carries one keyword or the other.
    return findChildByType(GoTypes.CASE);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    return findChildByType(GoTypes.DEFAULT);
  }

  @Override
  public boolean isDefault() {
    return GoPsiImplUtil.isDefault(this);
  }
}
