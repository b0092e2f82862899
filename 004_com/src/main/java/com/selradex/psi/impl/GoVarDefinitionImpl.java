/*
 * PSI node for one variable name in a var spec or a short variable declaration, backed by a stub
 * and named by its identifier token. Only a name whose parent is a short variable declaration
 * carries a reference, handled by GoVarReference, so that a redeclared name can resolve to the
 * variable it reuses.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVarDefinitionImpl extends GoNamedElementImpl<GoVarDefinitionStub> implements GoVarDefinition {
  public GoVarDefinitionImpl(@NotNull GoVarDefinitionStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoVarDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarDefinition(this);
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

  /** A name of a short variable declaration may redeclare a variable declared before it in its block. */
  @Override
  public @Nullable PsiReference getReference() {
    // Only the direct parent is checked: in "a, err := f()" each name's parent is the short
    // declaration, so it gets a reference, while the names of an ordinary var spec return null and
    // stay plain definitions.
    return getParent() instanceof GoShortVarDeclaration ? new GoVarReference(this) : null;
  }

  @Override
  public @Nullable GoExpression findExpression() {
    return GoPsiImplUtil.findExpression(this);
  }
}
