/*
 * Represents one field declaration of a Go struct type. It is stub-backed, so it can be built
 * either from a stub or from a parsed AST node. Getters find the anonymous field, the named field
 * definitions, the tag and the field type by child lookup through getStubChildOfType. Tag text
 * comes from GoPsiImplUtil rather than from these getters.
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

public class GoFieldDeclarationImpl extends GoStubbedElementImpl<GoFieldDeclarationStub> implements GoFieldDeclaration {
  /**
   * One constructor builds the element from a stub and its stub element type, and the other from a
   * parsed AST node, following the usual IntelliJ stub-based PSI pattern.
   */
  public GoFieldDeclarationImpl(@NotNull GoFieldDeclarationStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoFieldDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GoVisitorBase receives visitFieldDeclaration; any other visitor falls back to the generic
    // superclass dispatch.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoAnonymousFieldDefinition.class);
  }

  @Override
  @NotNull
  public List<GoFieldDefinition> getFieldDefinitionList() {
    // Annotated @NotNull, so a declaration with no named definitions yields an empty list rather
    // than null; callers can iterate without a null check.
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoFieldDefinition.class);
  }

  @Override
  @Nullable
  public GoTag getTag() {
    // Nullable because a Go struct field need not carry a tag; getTagText below gives the tag's
    // text without going through this element.
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoTag.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  @Override
  public @Nullable String getTagText() {
    // Derived by GoPsiImplUtil and may be null, so callers must handle a field without usable tag
    // text.
    return GoPsiImplUtil.getTagText(this);
  }
}
