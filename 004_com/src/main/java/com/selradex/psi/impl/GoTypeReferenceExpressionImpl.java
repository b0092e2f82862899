/*
 * PSI element for the name part of a type, "T" or "pkg.T", with an optional package qualifier.
 * GoTypeUtil reads it to tell predeclared names (unqualified and resolving to the builtin file or
 * to nothing) from declared ones, and to spot unsafe.Pointer by its name and qualifier text.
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

public class GoTypeReferenceExpressionImpl extends GoStubbedElementImpl<GoTypeReferenceExpressionStub> implements GoTypeReferenceExpression {
  public GoTypeReferenceExpressionImpl(@NotNull GoTypeReferenceExpressionStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoTypeReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeReferenceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    return notNullChild(findChildByType(GoTypes.IDENTIFIER));
  }

  @Override
  public @Nullable PsiElement resolve() {
    // Resolution is left to GoPsiImplUtil; GoTypeUtil.getOwnBuiltinName and isNamedUnresolved
    // build on a null target here.
    return GoPsiImplUtil.resolve(this);
  }

  /** The reference of the type name, cached until this element changes. */
  @Override
  public @NotNull GoTypeReference getReference() {
    // The cached value depends on this element, so a new reference is created after the element is
    // modified, and calls in between get the same object.
    return com.intellij.psi.util.CachedValuesManager.getCachedValue(this, () -> com.intellij.psi.util.CachedValueProvider.Result.create(GoTypeReference.create(this), this));
  }

  @Override
  public @Nullable GoQualifier getQualifier() {
    // Null for an unqualified name; GoTypeUtil requires a null qualifier before it takes a name as
    // predeclared.
    return GoPsiImplUtil.getQualifier(this);
  }
}
