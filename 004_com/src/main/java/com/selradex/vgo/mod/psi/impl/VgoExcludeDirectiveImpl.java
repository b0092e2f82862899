/*
 * Gives AST-backed access to an exclude directive. Each getter searches only the direct children
 * of this node, so the module specs are those on its one line or in its parenthesized block.
 * VgoVisitor instances are routed to visitExcludeDirective.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoExcludeDirective;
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

/**
 * PSI node for an exclude directive, either a single entry or a parenthesized block of them.
 */
public class VgoExcludeDirectiveImpl extends ASTWrapperPsiElement implements VgoExcludeDirective {
  public VgoExcludeDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitExcludeDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A VgoVisitor gets the typed callback; any other visitor falls back to the generic element
    // visit.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoModuleSpec> getModuleSpecList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Null for the single-line form, which has no parens.
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getExclude() {
    // notNullChild turns a missing keyword into an error instead of returning null.
    return notNullChild(findChildByType(VgoTypes.EXCLUDE));
  }
}
