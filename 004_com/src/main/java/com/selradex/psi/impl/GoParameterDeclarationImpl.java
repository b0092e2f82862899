/*
 * Stub-backed PSI node for one group in a parameter list: names that share one type, with an
 * optional ... token. For a, b int, the definitions are a and b, and the type is int. The names
 * are stub children, so they can be read without the parsed tree.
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

public class GoParameterDeclarationImpl extends GoStubbedElementImpl<GoParameterDeclarationStub> implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(@NotNull GoParameterDeclarationStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitParameterDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoParamDefinition> getParamDefinitionList() {
    // The list is never null, but it can be empty when only a type is written.
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoParamDefinition.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  /**
   * Null unless this declaration contains a ... token; isVariadic is delegated to GoPsiImplUtil
   * rather than reading this getter here.
   */
  @Override
  @Nullable
  public PsiElement getTripleDot() {
    return findChildByType(GoTypes.TRIPLE_DOT);
  }

  @Override
  public boolean isVariadic() {
    return GoPsiImplUtil.isVariadic(this);
  }
}
