/*
 * PSI wrapper for an ignore directive node, giving access to its relative file paths, optional
 * parentheses and required ignore keyword by searching the children of the wrapped tree. Vgo
 * visitors are routed to visitIgnoreDirective, and other visitors go through the generic element
 * handling.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoIgnoreDirective;
import com.selradex.vgo.mod.psi.VgoRelativeFilePath;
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

public class VgoIgnoreDirectiveImpl extends ASTWrapperPsiElement implements VgoIgnoreDirective {

  public VgoIgnoreDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitIgnoreDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not VgoVisitor instances fall back to the superclass accept.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoRelativeFilePath> getRelativeFilePathList() {
    // Collects direct VgoRelativeFilePath children in tree order; the list is empty if there are
    // none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoRelativeFilePath.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // The parentheses may be absent, for example in the single-path form, so both getters can
    // return null.
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getIgnore() {
    // The ignore keyword must be present; notNullChild fails rather than returning null when it is
    // missing.
    return notNullChild(findChildByType(VgoTypes.IGNORE));
  }

}
