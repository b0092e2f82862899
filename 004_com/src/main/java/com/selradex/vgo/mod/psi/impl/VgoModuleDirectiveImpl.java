/*
 * Backs the module directive by a stub or an AST node, matching the two constructors. It is a
 * named element whose name, rename, name identifier and text offset all come from VgoPsiImplUtil.
 * VgoImportModuleNameReference compares an import path prefix with getName, so that name is what
 * links this directive to package imports.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub-backed PSI for the module directive; its name is the module path.
 */
public class VgoModuleDirectiveImpl extends VgoStubbedElementImpl<VgoModuleDirectiveStub> implements VgoModuleDirective {
  public VgoModuleDirectiveImpl(@NotNull VgoModuleDirectiveStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public VgoModuleDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitModuleDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * The module path may be written bare, quoted or in backquotes; each of these getters is null
   * unless the path uses its form.
   */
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
  @NotNull
  public PsiElement getModule() {
    return notNullChild(findChildByType(VgoTypes.MODULE));
  }

  @Override
  @Nullable
  public PsiElement getString() {
    return findChildByType(VgoTypes.STRING);
  }

  @Override
  @Nullable
  public String getName() {
    return VgoPsiImplUtil.getName(this);
  }

  @Override
  @Nullable
  public PsiNamedElement setName(@NotNull String newName) {
    // The rewrite of the path text is left to VgoPsiImplUtil, and the result may be null.
    return VgoPsiImplUtil.setName(this, newName);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    return VgoPsiImplUtil.getNameIdentifier(this);
  }

  @Override
  public int getTextOffset() {
    // Taken from VgoPsiImplUtil instead of the default start of the node.
    return VgoPsiImplUtil.getTextOffset(this);
  }

  @Override
  @Nullable
  public PsiElement getIdentifierOrString() {
    // One accessor for whichever path form is present, as VgoPsiImplUtil picks it.
    return VgoPsiImplUtil.getIdentifierOrString(this);
  }
}
