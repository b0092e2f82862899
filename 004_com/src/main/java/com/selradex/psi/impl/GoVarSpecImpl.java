/*
 * Stub-backed PSI node for one var spec: a list of names with an optional type and an optional
 * initializer, as in "var a, b int = 1, 2". Names, expressions and type are read through stub
 * children, so they are available from the index without parsing; only the "=" token needs the
 * AST. The getDefinitionList and getRightExpressionsList views are delegated to GoPsiImplUtil.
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

public class GoVarSpecImpl extends GoStubbedElementImpl<GoVarSpecStub> implements GoVarSpec {
  public GoVarSpecImpl(@NotNull GoVarSpecStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoVarSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoVarDefinition> getVarDefinitionList() {
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoVarDefinition.class);
  }

  @Override
  @NotNull
  public List<GoExpression> getExpressionList() {
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoExpression.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    // Null when the type is left to the initializer, as in "var a = 1".
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  @Override
  @Nullable
  public PsiElement getAssign() {
    // Null when there is no initializer, as in "var a int".
    return findChildByType(GoTypes.ASSIGN);
  }

  @Override
  public @NotNull List<GoVarDefinition> getDefinitionList() {
    return GoPsiImplUtil.getDefinitionList(this);
  }

  @Override
  public @NotNull List<GoExpression> getRightExpressionsList() {
    return GoPsiImplUtil.getRightExpressionsList(this);
  }
}
