/*
 * PSI element for a whole type switch: the switch start, an optional init statement ended by a
 * semicolon, the guard, and the case clauses between braces. It is built from parsed nodes only.
 * The switch start and the guard are required by their getters, while the braces may be missing.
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

public class GoTypeSwitchStatementImpl extends GoStatementImpl implements GoTypeSwitchStatement {
  public GoTypeSwitchStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeSwitchStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoTypeCaseClause> getTypeCaseClauseList() {
    // The case clauses in source order; the list is empty for a switch without cases.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeCaseClause.class);
  }

  @Override
  @Nullable
  public GoStatement getStatement() {
    // The first statement child of any kind; the init statement itself is found by
    // getInitStatement, which is left to GoPsiImplUtil.
    return GoParserPsiTreeUtil.getChildOfType(this, GoStatement.class);
  }

  @Override
  @NotNull
  public GoSwitchStart getSwitchStart() {
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoSwitchStart.class));
  }

  @Override
  @NotNull
  public GoTypeSwitchGuard getTypeSwitchGuard() {
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoTypeSwitchGuard.class));
  }

  @Override
  @Nullable
  public PsiElement getLbrace() {
    return findChildByType(GoTypes.LBRACE);
  }

  @Override
  @Nullable
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }

  @Override
  @Nullable
  public PsiElement getSemicolon() {
    // Separates an init statement from the guard, as in "switch y := f(); v := y.(type)";
    // nullable, so callers must check for it.
    return findChildByType(GoTypes.SEMICOLON);
  }

  @Override
  public @Nullable GoStatement getInitStatement() {
    return GoPsiImplUtil.getInitStatement(this);
  }
}
