/*
 * PSI node for the receiver of a method declaration, named by its identifier. It can be built from
 * an index stub or from the syntax tree. GoReference.collectInScope adds it as a candidate, so a
 * name in the method's body can resolve to it. getReceiverType leaves working out the type to
 * GoPsiImplUtil.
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

public class GoReceiverImpl extends GoNamedElementImpl<GoReceiverStub> implements GoReceiver {
  /**
   * Used for an element backed by an index stub rather than by parsed text.
   */
  public GoReceiverImpl(@NotNull GoReceiverStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoReceiverImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitReceiver(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoType getType() {
    // The type is looked up as a stub child, while the token getters below read the AST children
    // directly.
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  @Override
  @NotNull
  public PsiElement getLparen() {
    return notNullChild(findChildByType(GoTypes.LPAREN));
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }

  @Override
  @Nullable
  public PsiElement getComma() {
    return findChildByType(GoTypes.COMMA);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Null for a receiver that gives only its type.
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Override
  public @Nullable GoType getReceiverType() {
    return GoPsiImplUtil.getReceiverType(this);
  }
}
