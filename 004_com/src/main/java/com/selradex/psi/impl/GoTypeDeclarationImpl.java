/*
 * PSI element for a type declaration: the type keyword followed by one spec or a parenthesised
 * group of specs. The specs come back as a list of direct GoTypeSpec children. The parentheses are
 * nullable, since a single spec need not have them.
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

public class GoTypeDeclarationImpl extends GoCompositeElementImpl implements GoTypeDeclaration {
  public GoTypeDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTypeDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GoTypeSpec> getTypeSpecList() {
    // One entry per GoTypeSpec child, and never null.
    return GoParserPsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeSpec.class);
  }

  @Override
  @NotNull
  public PsiElement getType() {
    // Despite its name, getType returns the type keyword token, not a GoType. The token is
    // required.
    return notNullChild(findChildByType(GoTypes.TYPE_));
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    return findChildByType(GoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(GoTypes.RPAREN);
  }
}
