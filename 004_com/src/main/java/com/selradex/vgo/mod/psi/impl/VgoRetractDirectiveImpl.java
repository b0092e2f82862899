/*
 * Wraps a retract directive node and exposes its children: the retract specs as a list, the
 * optional parentheses and the retract keyword. Each is found by element type among the direct
 * children on every call. A VgoVisitor reaches visitRetractDirective, and other visitors get the
 * base behavior.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoRetractDirective;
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
 * PSI node for a retract directive, either a single entry or a parenthesized block of them.
 */
public class VgoRetractDirectiveImpl extends ASTWrapperPsiElement implements VgoRetractDirective {
  public VgoRetractDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitRetractDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoRetractSpec> getRetractSpecList() {
    // Returns only direct VgoRetractSpec children, in source order; nested elements are not
    // searched.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoRetractSpec.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    // Null when no right parenthesis child exists, whether in the single-entry form or in a block
    // that was never closed.
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getRetract() {
    return notNullChild(findChildByType(VgoTypes.RETRACT));
  }
}
