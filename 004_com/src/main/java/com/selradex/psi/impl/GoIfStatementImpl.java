/*
 * PSI element for a Go if statement such as "if x := f(); x > 0 { ... } else { ... }". Visitors of
 * type GoVisitorBase go to visitIfStatement. The generated getters look up a child by PSI class or
 * token type. The condition and the init statement are worked out in GoPsiImplUtil, not from
 * getExpression and getStatement.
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

public class GoIfStatementImpl extends GoStatementImpl implements GoIfStatement {
  public GoIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitIfStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any other PsiElementVisitor falls back to the generic PSI visiting, so plain platform
    // visitors still reach this node.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoElseStatement getElseStatement() {
    // The else branch is a child element of its own, and this returns null when the if has no
    // else.
    return GoParserPsiTreeUtil.getChildOfType(this, GoElseStatement.class);
  }

  @Override
  @Nullable
  public GoExpression getExpression() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoExpression.class);
  }

  @Override
  @Nullable
  public GoStatement getStatement() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoStatement.class);
  }

  @Override
  @NotNull
  public PsiElement getIf() {
    // The if keyword is required by the grammar, so the lookup goes through notNullChild instead
    // of being returned as nullable.
    return notNullChild(findChildByType(GoTypes.IF));
  }

  @Override
  @Nullable
  public PsiElement getSemicolon() {
    // This is the ';' between an init statement and the condition, as in "if v := g(); v", and it
    // is null when there is no init statement.
    return findChildByType(GoTypes.SEMICOLON);
  }

  @Override
  public @Nullable GoExpression getCondition() {
    return GoPsiImplUtil.getCondition(this);
  }

  @Override
  public @Nullable GoStatement getInitStatement() {
    return GoPsiImplUtil.getInitStatement(this);
  }
}
