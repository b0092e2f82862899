/*
 * Backs the go version directive either by a stub from the index or by a parsed AST node, which is
 * why there are two constructors. The child getters read AST children, while getVersion goes
 * through VgoPsiImplUtil.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub-backed PSI for the go version directive, so the version can be read from the index without
 * parsing the file.
 */
public class VgoGoVersionDirectiveImpl extends VgoStubbedElementImpl<VgoGoVersionDirectiveStub> implements VgoGoVersionDirective {
  /**
   * Built from the stub tree, with no AST loaded.
   */
  public VgoGoVersionDirectiveImpl(@NotNull VgoGoVersionDirectiveStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  /**
   * Built from parsed source.
   */
  public VgoGoVersionDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitGoVersionDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getGo() {
    return notNullChild(findChildByType(VgoTypes.GO));
  }

  @Override
  @Nullable
  public PsiElement getGoVersion() {
    // Null when only the go keyword is written, with no version after it.
    return findChildByType(VgoTypes.GO_VERSION);
  }

  @Override
  @Nullable
  public String getVersion() {
    // Shares the version logic in VgoPsiImplUtil instead of reading the GO_VERSION child here.
    return VgoPsiImplUtil.getVersion(this);
  }
}
