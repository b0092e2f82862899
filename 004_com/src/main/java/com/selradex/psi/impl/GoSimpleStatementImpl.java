/*
 * PSI element for a simple statement, a GoStatementImpl that may hold a left-hand expression list,
 * a short variable declaration or a nested statement. Each getter returns its child or null, so a
 * caller tests them in turn to learn which form it has.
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

public class GoSimpleStatementImpl extends GoStatementImpl implements GoSimpleStatement {
  public GoSimpleStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitSimpleStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoLeftHandExprList getLeftHandExprList() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoLeftHandExprList.class);
  }

  @Override
  @Nullable
  public GoShortVarDeclaration getShortVarDeclaration() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoShortVarDeclaration.class);
  }

  @Override
  @Nullable
  public GoStatement getStatement() {
    // Looks among the direct children only. Although this element is itself a GoStatement, it is
    // not returned here.
    return GoParserPsiTreeUtil.getChildOfType(this, GoStatement.class);
  }
}
