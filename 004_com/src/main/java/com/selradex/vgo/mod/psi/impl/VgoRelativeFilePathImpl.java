/*
 * PSI wrapper for a relative file path node, exposing whichever raw-string, identifier or string
 * token it holds as a nullable child. Derived lookups are handed to VgoPsiImplUtil, and visitors
 * reach it through accept.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoRelativeFilePath;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRelativeFilePathImpl extends ASTWrapperPsiElement implements VgoRelativeFilePath {
  public VgoRelativeFilePathImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitRelativeFilePath(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Platform code passes generic visitors, so only a VgoVisitor is cast and sent to
    // visitRelativeFilePath; any other visitor gets the default element handling.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getRawString() {
    // findChildByType returns the first direct child of that token type, or null when the path
    // uses another token.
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
  public PsiElement getIdentifierOrString() {
    return VgoPsiImplUtil.getIdentifierOrString(this);
  }

  @Override
  public FileReference @NotNull [] getReferences() {
    // Building the file references is left to the shared helper, and the array is declared
    // non-null for callers.
    return VgoPsiImplUtil.getReferences(this);
  }

}
