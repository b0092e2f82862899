/*
 * Stub-backed PSI element for one import spec: the path, with an optional alias that is an
 * identifier or '.'. The element can be built from a stub or from the AST. The path literal is
 * fetched through a stub-aware child lookup, so it can be read without the AST. The alias forms,
 * the path text and the local package name are computed in GoPsiImplUtil. getReferences splits the
 * path into per-segment references, and resolve turns the path into packages.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportSpecImpl extends GoNamedElementImpl<GoImportSpecStub> implements GoImportSpec {
  /**
   * This constructor is used when the element is created from an index stub rather than by
   * parsing.
   */
  public GoImportSpecImpl(@NotNull GoImportSpecStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoImportSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitImportSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoStringLiteral getStringLiteral() {
    // The stub-aware lookup lets the path be read without loading the AST, and the path literal is
    // required by the grammar.
    return notNullChild(GoParserPsiTreeUtil.getStubChildOfType(this, GoStringLiteral.class));
  }

  @Override
  @Nullable
  public PsiElement getDot() {
    // This is non-null for a dot import, "import . "fmt"".
    return findChildByType(GoTypes.DOT);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // This is the alias identifier, "f" in "import f "fmt"", and it is null when the import has no
    // alias.
    return findChildByType(GoTypes.IDENTIFIER);
  }

  /** Renames the alias; an import without one gets it (the import is then a new element, which is returned). */
  @Override
  public PsiElement setName(@NotNull String name) {
    // The path text is passed to the factory as the literal's text, quotes included. Callers must
    // use the returned element, because in this branch this element is replaced.
    if (getIdentifier() != null) return super.setName(name);
    return replace(GoElementFactory.createImportSpec(this, getStringLiteral().getText(), name));
  }

  @Override
  public boolean isForSideEffects() {
    return GoPsiImplUtil.isForSideEffects(this);
  }

  @Override
  public boolean isCImport() {
    return GoPsiImplUtil.isCImport(this);
  }

  @Override
  public @NotNull String getPath() {
    return GoPsiImplUtil.getPath(this);
  }

  @Override
  public @Nullable String getAlias() {
    return GoPsiImplUtil.getAlias(this);
  }

  @Override
  public boolean isDot() {
    return GoPsiImplUtil.isDot(this);
  }

  @Override
  public boolean isBlank() {
    return GoPsiImplUtil.isBlank(this);
  }

  @Override
  public @Nullable String getLocalPackageName() {
    return GoPsiImplUtil.getLocalPackageName(this);
  }

  /** The references of the parts of the import path, each to the directory the path names up to it, and the contributed ones. */
  @Override
  public com.intellij.psi.PsiReference @NotNull [] getReferences() {
    // The import-path segment references come first in the array, followed by those from
    // ReferenceProvidersRegistry.
    return java.util.stream.Stream.concat(java.util.Arrays.stream(new com.selradex.psi.impl.imports.GoImportReferenceSet(this).getAllReferences()),
                                          java.util.Arrays.stream(com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this)))
      .toArray(com.intellij.psi.PsiReference[]::new);
  }

  /** The package of the directory the path names in this module or the SDK, else what the registered import resolvers find. */
  @Override
  public @NotNull java.util.Collection<GoPackage> resolve(@NotNull ResolveState state) {
    // The directory lookup is tried first. The registered resolvers are asked, with the given
    // ResolveState, only when no directory is found.
    com.intellij.psi.PsiDirectory directory = GoPsiImplUtil.resolveImportDirectory(getPath(), this);
    if (directory != null) return GoPackage.in(directory, com.selradex.util.GoUtil.module(this));
    return com.selradex.sdk.GoPackageUtil.findByImportPath(getPath(), getProject(), com.selradex.util.GoUtil.module(this), state);
  }
}
