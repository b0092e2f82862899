/*
 * Common base for the statement elements. The return, select, send and simple statements extend it
 * and override accept with their own callback. Its four getters look for a block, or a const, type
 * or var declaration, among the direct children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the statement elements, and the element of a statement that wraps a block or a local
 * declaration ("{ … }", "var x int").
 */
public class GoStatementImpl extends GoCompositeElementImpl implements GoStatement {
  public GoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Subclasses call super.accept only for non-Go visitors. So a Go visitor reaches
    // visitStatement here only when the element is a plain statement.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoBlock getBlock() {
    // Each getter returns null when no child of its type exists. In a subclass they still work,
    // but see only that subclass's direct children.
    return GoParserPsiTreeUtil.getChildOfType(this, GoBlock.class);
  }

  @Override
  @Nullable
  public GoConstDeclaration getConstDeclaration() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoConstDeclaration.class);
  }

  @Override
  @Nullable
  public GoTypeDeclaration getTypeDeclaration() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoTypeDeclaration.class);
  }

  @Override
  @Nullable
  public GoVarDeclaration getVarDeclaration() {
    return GoParserPsiTreeUtil.getChildOfType(this, GoVarDeclaration.class);
  }
}
