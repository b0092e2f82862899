/*
 * PSI element for a module spec: a module path with an optional version and possibly a trailing
 * comment. Its accessors all delegate to VgoPsiImplUtil, which reads the element's own child
 * tokens. The reference array is cached per element there.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleSpecImpl extends ASTWrapperPsiElement implements VgoModuleSpec {
  public VgoModuleSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitModuleSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a VgoVisitor gets the typed visitModuleSpec callback, and any other visitor
    // falls back to the generic element visit.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // The first identifier or string token is the module path. The util asserts there are one or
    // two such tokens.
    return VgoPsiImplUtil.getIdentifier(this);
  }

  @Override
  @Nullable
  public PsiElement getModuleVersion() {
    return VgoPsiImplUtil.getModuleVersion(this);
  }

  @Override
  public FileReference @NotNull [] getReferences() {
    // These are cached in VgoPsiImplUtil until the element changes, so repeated calls return the
    // same array.
    return VgoPsiImplUtil.getReferences(this);
  }

  @Override
  public boolean isIndirect() {
    return VgoPsiImplUtil.isIndirect(this);
  }
}
