/*
 * Exposes the parts of one godebug setting: the key and value as typed child nodes and the equals
 * sign as a token, each looked up among direct children. Each getter is nullable, so callers must
 * handle a setting still being typed, such as a key with no "=" yet.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoKey;
import com.selradex.vgo.mod.psi.VgoKeyValue;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoValue;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for one "key=value" godebug setting.
 */
public class VgoKeyValueImpl extends ASTWrapperPsiElement implements VgoKeyValue {
  public VgoKeyValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitKeyValue(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public VgoKey getKey() {
    // getChildOfType returns the first direct child of that type, or null.
    return PsiTreeUtil.getChildOfType(this, VgoKey.class);
  }

  @Override
  @Nullable
  public VgoValue getValue() {
    return PsiTreeUtil.getChildOfType(this, VgoValue.class);
  }

  @Override
  @Nullable
  public PsiElement getEq() {
    return findChildByType(VgoTypes.EQ);
  }
}
