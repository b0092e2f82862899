/*
 * Stub-backed node for a const declaration, either "const x = 1" or the grouped "const ( ... )"
 * form. Its specs are read through the stub-aware child lookup, while the const keyword and
 * parentheses are read through the tree. getSpecList is delegated to GoPsiImplUtil alongside the
 * direct getConstSpecList.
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

public class GoConstDeclarationImpl extends GoStubbedElementImpl<GoConstDeclarationStub> implements GoConstDeclaration {
  /** The stub type makes an empty stub for this node; the stub class here is that empty stub. */
  public GoConstDeclarationImpl(@NotNull EmptyStub<GoConstDeclaration> stub, @NotNull IStubElementType<?, ?> type) {
    super((GoConstDeclarationStub)stub, type);
  }

  public GoConstDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitConstDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoConstSpec> getConstSpecList() {
    // Spec children of this declaration, one per spec; for "const x = 1" that is a single entry.
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoConstSpec.class);
  }

  @Override
  @NotNull
  public PsiElement getConst() {
    // Declared non-null and checked with notNullChild, unlike the parentheses.
    return notNullChild(findChildByType(GoTypes.CONST));
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Null for the ungrouped "const x = 1"; in unfinished grouped code the closing parenthesis may
    // also be missing.
    return findChildByType(GoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }

  @Override
  public @NotNull List<GoConstSpec> getSpecList() {
    // Delegated to GoPsiImplUtil, next to the direct getConstSpecList.
    return GoPsiImplUtil.getSpecList(this);
  }
}
