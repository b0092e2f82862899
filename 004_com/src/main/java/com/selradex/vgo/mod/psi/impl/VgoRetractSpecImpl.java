/*
 * PSI wrapper for a retract entry, which holds either a version range child or a single version
 * given as a raw string, identifier or string token. Child getters look up a direct child by type
 * and return null when it is absent. getVersion leaves the choice among the tokens to
 * VgoPsiImplUtil.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRetractSpecImpl extends ASTWrapperPsiElement implements VgoRetractSpec {
  public VgoRetractSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitRetractSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public VgoVersionRange getVersionRange() {
    // Only direct children are searched, and the result is null when the entry holds no range
    // child.
    return PsiTreeUtil.getChildOfType(this, VgoVersionRange.class);
  }

  @Override
  @Nullable
  public PsiElement getRawString() {
    return findChildByType(VgoTypes.RAW_STRING);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(VgoTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getString() {
    return findChildByType(VgoTypes.STRING);
  }

  @Override
  @Nullable
  public PsiElement getVersion() {
    // Unlike the token getters, this result depends on the helper's choice rather than on a single
    // token type.
    return VgoPsiImplUtil.getVersion(this);
  }

}
