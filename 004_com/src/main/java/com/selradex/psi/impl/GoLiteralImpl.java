/*
 * PSI node for one Go literal, built from its AST node. A GoVisitorBase visitor is sent to
 * visitLiteral, and any other visitor takes the inherited path. Each of the eight token getters
 * looks for a child token of one literal kind and returns null when the literal is of another
 * kind. A caller learns the kind from whichever getter gives a non-null result.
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

public class GoLiteralImpl extends GoExpressionImpl implements GoLiteral {
  public GoLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: only GoVisitorBase has visitLiteral, so every other PsiElementVisitor falls
    // back to the generic traversal in the superclass.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBin() {
    return findChildByType(GoTypes.BIN);
  }

  @Override
  @Nullable
  public PsiElement getChar() {
    return findChildByType(GoTypes.CHAR);
  }

  @Override
  @Nullable
  public PsiElement getDecimali() {
    return findChildByType(GoTypes.DECIMALI);
  }

  @Override
  @Nullable
  public PsiElement getFloat() {
    return findChildByType(GoTypes.FLOAT);
  }

  @Override
  @Nullable
  public PsiElement getFloati() {
    return findChildByType(GoTypes.FLOATI);
  }

  @Override
  @Nullable
  public PsiElement getHex() {
    return findChildByType(GoTypes.HEX);
  }

  @Override
  @Nullable
  public PsiElement getInt() {
    return findChildByType(GoTypes.INT);
  }

  @Override
  @Nullable
  public PsiElement getOct() {
    return findChildByType(GoTypes.OCT);
  }

  /**
   * The numeric test is left to GoPsiImplUtil with this node; nothing here reads the token getters
   * to decide it.
   */
  @Override
  public boolean isNumeric() {
    return GoPsiImplUtil.isNumeric(this);
  }
}
