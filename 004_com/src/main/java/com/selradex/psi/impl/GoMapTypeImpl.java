/*
 * Stub-backed PSI node for a map type such as map[string]int. It can be built from a GoTypeStub or
 * from a parsed AST node, and its child lookups work in both cases. Every type query (underlying
 * type, spec type, resolution and presentation text) is handed to GoPsiImplUtil together with this
 * node, so the map-specific logic lives there. Key and value types also come from GoPsiImplUtil,
 * not from the local getters.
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

public class GoMapTypeImpl extends GoStubbedElementImpl<GoTypeStub> implements GoMapType {
  /**
   * Stub constructor, used when the element is restored from the stub tree rather than from parsed
   * text.
   */
  public GoMapTypeImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoMapTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMapType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoType> getTypeList() {
    // Key and value are both direct GoType children, so for map[string]int the list holds two
    // entries in source order. The list is never null, but it may be shorter when parts are
    // missing.
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoType.class);
  }

  @Override
  @NotNull
  public PsiElement getMap() {
    // Only the map keyword is guaranteed; either bracket can be absent, so callers of getLbrack
    // and getRbrack must allow null.
    return notNullChild(findChildByType(GoTypes.MAP));
  }

  @Override
  @Nullable
  public PsiElement getLbrack() {
    return findChildByType(GoTypes.LBRACK);
  }

  @Override
  @Nullable
  public PsiElement getRbrack() {
    return findChildByType(GoTypes.RBRACK);
  }

  /**
   * The two overloads differ only in how the context is given, as a PSI element or as a
   * ResolveState; each goes to the matching GoPsiImplUtil helper.
   */
  @Override
  public @NotNull GoType getUnderlyingType(@Nullable PsiElement context) {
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
  public @Nullable GoType getKeyType() {
    return GoPsiImplUtil.getKeyType(this);
  }

  @Override
  public @Nullable GoType getValueType() {
    return GoPsiImplUtil.getValueType(this);
  }
}
