/*
 * PSI element for a function result: a parenthesised parameter list or a single type, with both
 * getters nullable because the source decides which appears. The element can be built from a stub
 * or from the tree node. Its typed children are found through the stub-child lookup, and its
 * parentheses are read from the node's tokens.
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

public class GoResultImpl extends GoStubbedElementImpl<GoResultStub> implements GoResult {
  /** The stub type makes an empty stub for this node; the stub class here is that empty stub. */
  public GoResultImpl(@NotNull EmptyStub<GoResult> stub, @NotNull IStubElementType<?, ?> type) {
    // At run time the stub passed in must be a GoResultStub, or this cast throws
    // ClassCastException.
    super((GoResultStub)stub, type);
  }

  public GoResultImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitResult(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoParameters getParameters() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoParameters.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // The parentheses may be absent, so both getters return null rather than failing.
    return findChildByType(GoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }
}
