/*
 * Exposes the key of a godebug setting through two nullable getters, one for each token kind it
 * may hold. VgoVisitor instances are routed to visitKey.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoKey;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for the key of a godebug setting, an identifier or the default keyword.
 */
public class VgoKeyImpl extends ASTWrapperPsiElement implements VgoKey {
  public VgoKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitKey(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    // Null when the key is not the default keyword, so callers check both getters.
    return findChildByType(VgoTypes.DEFAULT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Looked up among direct children only.
    return findChildByType(VgoTypes.IDENTIFIER);
  }
}
