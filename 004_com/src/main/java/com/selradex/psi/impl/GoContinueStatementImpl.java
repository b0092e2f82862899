/*
 * Go continue statement: the continue keyword, which is declared non-null, and an optional label,
 * with typed visitor dispatch.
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

public class GoContinueStatementImpl extends GoStatementImpl implements GoContinueStatement {
  public GoContinueStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitContinueStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Go-aware visitors get visitContinueStatement; other visitors fall back to the superclass
    // visit.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoLabelRef getLabelRef() {
    // Null for a plain "continue"; for "continue outer" it is the label reference.
    return GoParserPsiTreeUtil.getChildOfType(this, GoLabelRef.class);
  }

  @Override
  @NotNull
  public PsiElement getContinue() {
    // The keyword is a required child, checked with notNullChild.
    return notNullChild(findChildByType(GoTypes.CONTINUE));
  }
}
