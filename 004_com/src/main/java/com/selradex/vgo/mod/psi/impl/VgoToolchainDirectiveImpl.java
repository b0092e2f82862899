/*
 * PSI element for a toolchain directive, built either from a stub or from a parsed AST node
 * through VgoStubbedElementImpl. It exposes the required toolchain keyword plus optional default
 * and version tokens. getVersion returns the version as text through VgoPsiImplUtil rather than as
 * a token element.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.stub.VgoToolchainDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoToolchainDirectiveImpl extends VgoStubbedElementImpl<VgoToolchainDirectiveStub> implements VgoToolchainDirective {
  /**
   * Used when the element is created from stub data instead of from source text.
   */
  public VgoToolchainDirectiveImpl(@NotNull VgoToolchainDirectiveStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  /**
   * Used when the element is created from a parsed node of the file.
   */
  public VgoToolchainDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitToolchainDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getDefault() {
    // Null when the directive has no default token.
    return findChildByType(VgoTypes.DEFAULT);
  }

  @Override
  @Nullable
  public PsiElement getToolchainVersion() {
    return findChildByType(VgoTypes.TOOLCHAIN_VERSION);
  }

  @Override
  @NotNull
  public PsiElement getToolchain() {
    // notNullChild fails rather than returning null if the toolchain keyword is absent.
    return notNullChild(findChildByType(VgoTypes.TOOLCHAIN));
  }

  @Override
  @Nullable
  public String getVersion() {
    // Returns a String, unlike the other getters, and may be null.
    return VgoPsiImplUtil.getVersion(this);
  }

}
