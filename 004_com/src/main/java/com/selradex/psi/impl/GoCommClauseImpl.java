/*
 * One whole clause of a select statement: its head (GoCommCase), the colon and the statements that
 * follow. getCase reads through the head, while getDefault is worked out by GoPsiImplUtil.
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

public class GoCommClauseImpl extends GoCompositeElementImpl implements GoCommClause {
  public GoCommClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitCommClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoCommCase getCommCase() {
    // The head is required and checked with notNullChild; getCase depends on it being present.
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoCommCase.class));
  }

  @Override
  @Nullable
  public PsiElement getCase() {
    // The case keyword is a child of the head, not of this clause, so it is fetched through
    // getCommCase. A findChildByType call here would look only at this node's own children.
    return getCommCase().getCase();
  }

  @Override
  @NotNull
  public List<GoStatement> getStatementList() {
    // Empty when the clause has no statements, e.g. "default:" with nothing after it.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoStatement.class);
  }

  @Override
  @Nullable
  public PsiElement getColon() {
    // Nullable, so a clause whose colon is not yet typed can still be read.
    return findChildByType(GoTypes.COLON);
  }

  @Override
  public @Nullable PsiElement getDefault() {
    return GoPsiImplUtil.getDefault(this);
  }
}
