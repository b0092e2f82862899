/*
 * Stub-backed, named PSI node holding an identifier, a signature and, optionally, type arguments
 * or a type reference expression. Because it is a GoMethodSpec, GoNamedElementImpl.getUseScope
 * does not narrow its scope to an enclosing function the way it does for other local names.
 * GoVisitorBase visitors reach visitMethodSpec.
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

public class GoMethodSpecImpl extends GoNamedElementImpl<GoMethodSpecStub> implements GoMethodSpec {
  public GoMethodSpecImpl(@NotNull GoMethodSpecStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoMethodSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitMethodSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  /**
   * All four getters are nullable, so a spec with only some of these parts present can still be
   * represented; callers must check each one.
   */
  @Override
  @Nullable
  public GoSignature getSignature() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoSignature.class);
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

  /**
   * Same token lookup as the inherited getIdentifier, declared again here for the GoMethodSpec
   * interface.
   */
  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }
}
