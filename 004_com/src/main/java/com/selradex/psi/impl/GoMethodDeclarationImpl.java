/*
 * PSI node for a method declaration: the func keyword, a receiver, an optional name, a signature
 * and a body. It is a named element, so naming, renaming and use scope come from
 * GoNamedElementImpl, which reads the name from the stub when one exists. The receiver, signature
 * and block are direct child lookups. The receiver type, the type spec, the type parameters and
 * the block-if-exists query are computed by GoPsiImplUtil.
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

public class GoMethodDeclarationImpl extends GoNamedElementImpl<GoMethodDeclarationStub> implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(@NotNull GoMethodDeclarationStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoMethodDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoBlock getBlock() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoBlock.class);
  }

  @Override
  @Nullable
  public GoReceiver getReceiver() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoReceiver.class);
  }

  @Override
  @Nullable
  public GoSignature getSignature() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoSignature.class);
  }

  @Override
  @NotNull
  public PsiElement getFunc() {
    // The func keyword is the one mandatory child; the name, receiver, signature and body may each
    // be absent from the tree.
    return notNullChild(findChildByType(GoTypes.FUNC));
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Override
  public @Nullable GoTypeSpec resolveTypeSpec() {
    return GoPsiImplUtil.resolveTypeSpec(this);
  }

  @Override
  public @Nullable GoBlock getBlockIfExists() {
    return GoPsiImplUtil.getBlockIfExists(this);
  }

  @Override
  public @Nullable GoTypeParameters getTypeParameters() {
    return GoPsiImplUtil.getTypeParameters(this);
  }

  /**
   * The receiver type is derived in GoPsiImplUtil rather than read from getReceiver here, and it
   * is null when none is found.
   */
  @Override
  public @Nullable GoType getReceiverType() {
    return GoPsiImplUtil.getReceiverType(this);
  }
}
