/*
 * PSI node for a function signature, built either from a stub or from an AST node. Its parameters,
 * result and type parameters are read as stub children through GoParserPsiTreeUtil, while the
 * result type and the instantiated form are computed by GoPsiImplUtil from this signature.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitorBase;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSignatureImpl extends GoStubbedElementImpl<EmptyStub<GoSignature>> implements GoSignature {
  public GoSignatureImpl(@NotNull EmptyStub<GoSignature> stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  public GoSignatureImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSignature(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Go visitors are routed to visitSignature; any other visitor gets the default PSI handling.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoParameters getParameters() {
    // Parameters are treated as always present and go through notNullChild, unlike the result and
    // type parameters below, which may be null.
    return notNullChild(GoParserPsiTreeUtil.getStubChildOfType(this, GoParameters.class));
  }

  @Override
  @Nullable
  public GoResult getResult() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoResult.class);
  }

  @Nullable
  @Override
  public GoTypeParameters getTypeParameters() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoTypeParameters.class);
  }

  @NotNull
  @Override
  public GoType getResultType() {
    return GoPsiImplUtil.getResultType(this);
  }

  @Override
  @NotNull
  public GoInstantiatedSignature toInstantiated() {
    return GoPsiImplUtil.toInstantiated(this);
  }
}
