/*
 * PSI element for one clause of a type switch: case with types, or default, then a colon and the
 * clause body. Every token getter is nullable, so a clause shows its form by which token is
 * present. isDefault and the full type list are answered by GoPsiImplUtil.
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

public class GoTypeCaseClauseImpl extends GoCompositeElementImpl implements GoTypeCaseClause {
  public GoTypeCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeCaseClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoStatement> getStatementList() {
    // The body is the direct GoStatement children. It is empty for a clause with no statements.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoStatement.class);
  }

  @Override
  @Nullable
  public GoType getType() {
    // Only one type child. Use getTypes for every type listed after case.
    return GoParserPsiTreeUtil.getChildOfType(this, GoType.class);
  }

  @Override
  @Nullable
  public PsiElement getCase() {
    return findChildByType(GoTypes.CASE);
  }

  @Override
  @Nullable
  public PsiElement getColon() {
    return findChildByType(GoTypes.COLON);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    return findChildByType(GoTypes.DEFAULT);
  }

  @Override
  public @NotNull List<GoType> getTypes() {
    return GoPsiImplUtil.getTypes(this);
  }

  @Override
  public boolean isDefault() {
    // Decided by GoPsiImplUtil rather than by testing getDefault here.
    return GoPsiImplUtil.isDefault(this);
  }
}
