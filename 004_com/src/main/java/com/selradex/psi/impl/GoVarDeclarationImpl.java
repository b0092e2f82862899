/*
 * Stub-backed PSI node for a var declaration, either a single spec or a parenthesized group of
 * specs. It is built from a stub when read from the index, or from an AST node when the file is
 * parsed. The spec list is read from stub children, so it is available without parsing; the
 * keyword and parentheses are looked up as tokens of the node.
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

public class GoVarDeclarationImpl extends GoStubbedElementImpl<GoVarDeclarationStub> implements GoVarDeclaration {
  public GoVarDeclarationImpl(@NotNull GoVarDeclarationStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoVarDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitVarDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoVarSpec> getVarSpecList() {
    return GoParserPsiTreeUtil.getStubChildrenOfTypeAsList(this, GoVarSpec.class);
  }

  @Override
  @NotNull
  public PsiElement getVar() {
    return notNullChild(findChildByType(GoTypes.VAR));
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Null for an ungrouped declaration such as "var x int", which has no parentheses.
    return findChildByType(GoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }

  @Override
  public @NotNull List<GoVarSpec> getSpecList() {
    return GoPsiImplUtil.getSpecList(this);
  }
}
