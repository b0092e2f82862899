/*
 * PSI element for a struct type: the struct keyword, optional braces and the field declarations,
 * backed by a GoTypeStub or by the tree. It answers the type queries shared by type elements:
 * underlying type, resolution, spec type and presentation text. It also lists the struct's methods
 * and field definitions. All of these are handed to GoPsiImplUtil.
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

public class GoStructTypeImpl extends GoStubbedElementImpl<GoTypeStub> implements GoStructType {
  public GoStructTypeImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoStructTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStructType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoFieldDeclaration> getFieldDeclarationList() {
    // Field declarations come through the stub-child list lookup. The list is empty, never null,
    // when there are none.
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoFieldDeclaration.class);
  }

  @Override
  @NotNull
  public PsiElement getStruct() {
    // The keyword is required. The braces may be absent and are then returned as null.
    return notNullChild(findChildByType(GoTypes.STRUCT));
  }

  @Override
  @Nullable
  public PsiElement getLbrace() {
    return findChildByType(GoTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }

  @Override
  public @NotNull GoType getUnderlyingType(@Nullable PsiElement context) {
    // The context may be an element or a ResolveState, or left out through
    // getContextlessUnderlyingType. All three forms reach GoPsiImplUtil.
    return GoPsiImplUtil.getUnderlyingType(this, context);
  }

  @Override
  public @NotNull GoType getUnderlyingType(@Nullable ResolveState state) {
    return GoPsiImplUtil.getUnderlyingType(this, state);
  }

  @Override
  public @NotNull GoType getContextlessUnderlyingType() {
    return GoPsiImplUtil.getContextlessUnderlyingType(this);
  }

  @Override
  public @Nullable GoSpecType getSpecType() {
    return GoPsiImplUtil.getSpecType(this);
  }

  @Override
  public @Nullable PsiElement resolve(@Nullable PsiElement context) {
    return GoPsiImplUtil.resolve(this, context);
  }

  @Override
  public @Nullable PsiElement resolve(@Nullable ResolveState state) {
    return GoPsiImplUtil.resolve(this, state);
  }

  @Override
  public @Nullable PsiElement contextlessResolve() {
    return GoPsiImplUtil.contextlessResolve(this);
  }

  @Override
  public @NotNull String getPresentationText() {
    return GoPsiImplUtil.getPresentationText(this);
  }

  @Override
  @Nullable
  public GoTypeArguments getTypeArguments() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoTypeArguments.class);
  }

  @Override
  @Nullable
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoTypeReferenceExpression.class);
  }

  @Override
  public @NotNull List<GoNamedSignatureOwner> getAllMethods() {
    // Two overloads, without and with a context element. Both are passed to GoPsiImplUtil to
    // collect the methods.
    return GoPsiImplUtil.getAllMethods(this);
  }

  @Override
  public @NotNull List<GoNamedSignatureOwner> getAllMethods(@Nullable PsiElement context) {
    return GoPsiImplUtil.getAllMethods(this, context);
  }

  @Override
  public @NotNull List<GoNamedElement> getFieldDefinitions() {
    // getFieldDeclarationList gives the declaration nodes. This method instead returns named
    // elements built by GoPsiImplUtil.
    return GoPsiImplUtil.getFieldDefinitions(this);
  }
}
