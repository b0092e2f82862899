/*
 * Stub-backed PSI node for an embedded struct field, which has a type but no name of its own. It
 * can be built from a stub or from a parsed AST node, and it takes its identifier from the type
 * reference that GoPsiImplUtil finds for it.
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

public class GoAnonymousFieldDefinitionImpl extends GoNamedElementImpl<GoAnonymousFieldDefinitionStub> implements GoAnonymousFieldDefinition {
  /**
   * Used when the element comes from a stub tree instead of parsed text.
   */
  public GoAnonymousFieldDefinitionImpl(@NotNull GoAnonymousFieldDefinitionStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoAnonymousFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitAnonymousFieldDefinition(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoType getType() {
    // The type is required; notNullChild backs the @NotNull contract.
    return notNullChild(GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class));
  }

  @Override
  public @Nullable GoTypeReferenceExpression getTypeReferenceExpression() {
    return GoPsiImplUtil.getTypeReferenceExpression(this);
  }

  /** An embedded field is named by its type's name: "T" of "*pkg.T". */
  @Override
  public @Nullable PsiElement getIdentifier() {
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    // No type reference means no identifier, so the field has no name to report.
    return reference != null ? reference.getIdentifier() : null;
  }
}
