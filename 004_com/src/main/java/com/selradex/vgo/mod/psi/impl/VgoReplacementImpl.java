/*
 * Wraps one replacement node and reads source and target by position from its module spec
 * children: the first spec is the source and the second, if any, is the target.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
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
 * PSI node for one "old => new" replacement.
 */
public class VgoReplacementImpl extends ASTWrapperPsiElement implements VgoReplacement {
  public VgoReplacementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitReplacement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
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
  public PsiElement getReplaceOperator() {
    // Null when the node has no => operator child.
    return findChildByType(VgoTypes.REPLACE_OPERATOR);
  }

  @Override
  @NotNull
  public VgoModuleSpec getSource() {
    List<VgoModuleSpec> p1 = getModuleSpecList();
    // Expects at least one module spec child; on an empty list get(0) throws
    // IndexOutOfBoundsException.
    return p1.get(0);
  }

  @Override
  @Nullable
  public VgoModuleSpec getTarget() {
    List<VgoModuleSpec> p1 = getModuleSpecList();
    // For a spec list [a, b] this returns b; for [a] alone it returns null.
    return p1.size() < 2 ? null : p1.get(1);
  }
}
