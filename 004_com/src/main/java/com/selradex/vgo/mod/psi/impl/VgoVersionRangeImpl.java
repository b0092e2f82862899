/*
 * Wraps a bracketed version range node. The bracket and comma getters find direct children by
 * element type, while the list of versions is computed by VgoPsiImplUtil from this element.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for a bracketed version range.
 */
public class VgoVersionRangeImpl extends ASTWrapperPsiElement implements VgoVersionRange {
  public VgoVersionRangeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitVersionRange(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getComma() {
    return findChildByType(VgoTypes.COMMA);
  }

  @Override
  @NotNull
  public PsiElement getLbrack() {
    // The opening bracket is the only required child here; the comma and closing bracket getters
    // return null when those tokens are absent.
    return notNullChild(findChildByType(VgoTypes.LBRACK));
  }

  @Override
  @Nullable
  public PsiElement getRbrack() {
    return findChildByType(VgoTypes.RBRACK);
  }

  @Override
  @NotNull
  public List<PsiElement> getVersions() {
    // Nothing is cached here; each call asks VgoPsiImplUtil again.
    return VgoPsiImplUtil.getVersions(this);
  }
}
