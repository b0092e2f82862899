/*
 * PSI element for a labeled statement such as "Loop: for { ... }". It pairs a required label
 * definition and colon with the statement that follows. The statement is nullable, so callers
 * handle a label with nothing parsed after it.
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

public class GoLabeledStatementImpl extends GoStatementImpl implements GoLabeledStatement {
  public GoLabeledStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLabeledStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoLabelDefinition getLabelDefinition() {
    // This is the definition that break, continue and goto labels resolve to through
    // GoLabelReference.
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoLabelDefinition.class));
  }

  @Override
  @Nullable
  public GoStatement getStatement() {
    // This is null when nothing was parsed after the colon.
    return GoParserPsiTreeUtil.getChildOfType(this, GoStatement.class);
  }

  @Override
  @NotNull
  public PsiElement getColon() {
    return notNullChild(findChildByType(GoTypes.COLON));
  }
}
