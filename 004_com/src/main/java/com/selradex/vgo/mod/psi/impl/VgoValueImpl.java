/*
 * PSI wrapper for a value node holding a toolchain version token or an identifier, each read as a
 * nullable direct child.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoValue;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoValueImpl extends ASTWrapperPsiElement implements VgoValue {

  public VgoValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a VgoVisitor is routed to visitValue; any other visitor gets the default handling.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getToolchainVersion() {
    return findChildByType(VgoTypes.TOOLCHAIN_VERSION);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Each getter checks a different token type on its own, so a caller can test both results.
    return findChildByType(VgoTypes.IDENTIFIER);
  }

}
