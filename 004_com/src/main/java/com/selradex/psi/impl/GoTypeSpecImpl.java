/*
 * PSI element for one type declaration, such as "T[K comparable] struct{...}" or an alias "A = B".
 * Its spec type holds the declared type. GoTypeUtil follows aliases through isTypeAlias and the
 * spec type, and builds method sets and interface checks from getMethods.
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

public class GoTypeSpecImpl extends GoNamedElementImpl<GoTypeSpecStub> implements GoTypeSpec {
  public GoTypeSpecImpl(@NotNull GoTypeSpecStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoTypeSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoSpecType getSpecType() {
    // Required: the child comes from the stub-aware helper and the getter is declared not-null, so
    // GoTypeUtil calls getSpecType().getType() without checking the spec type itself.
    return notNullChild(GoParserPsiTreeUtil.getStubChildOfType(this, GoSpecType.class));
  }

  @Override
  public @NotNull List<GoMethodDeclaration> getMethods() {
    return GoPsiImplUtil.getMethods(this);
  }

  @Override
  public @NotNull List<GoNamedSignatureOwner> getAllMethods() {
    return GoPsiImplUtil.getAllMethods(this);
  }

  @Override
  public boolean isTypeAlias() {
    return GoPsiImplUtil.isTypeAlias(this);
  }

  @Override
  public @Nullable PsiElement getIdentifier() {
    // Unlike the required identifier of GoTypeParamDefinitionImpl, this one may be null, so
    // callers that use the name must check it.
    return GoPsiImplUtil.getIdentifier(this);
  }

  @Override
  public @Nullable GoTypeParameters getTypeParameters() {
    return GoPsiImplUtil.getTypeParameters(this);
  }
}
