/*
 * PSI wrapper for a tool directive: the tool keyword followed by module specs, optionally inside
 * parentheses. Every getter reads the direct children of the parsed node, so it reflects only what
 * the parser placed here.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoToolDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoToolDirectiveImpl extends ASTWrapperPsiElement implements VgoToolDirective {
  public VgoToolDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitToolDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoModuleSpec> getModuleSpecList() {
    // Empty rather than null when no specs are present, with entries in source order.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Each parenthesis is looked up on its own, so either can be null regardless of the other.
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getTool() {
    // notNullChild fails instead of returning null if the tool keyword is missing from the tree.
    return notNullChild(findChildByType(VgoTypes.TOOL));
  }

}
