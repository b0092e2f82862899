package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The import path up to and including one segment, resolved as the folder it names (the wrapped file reference),
 * that refers to the module directive whose module path it is, so the usages of a module name are found (and renamed)
 * in the imports of its packages.
 */
public final class VgoImportModuleNameReference implements PsiPolyVariantReference {
  private final GoImportSpec myImportSpec;
  private final FileReference myFileReference;

  public VgoImportModuleNameReference(@NotNull GoImportSpec importSpec, @NotNull FileReference fileReference) {
    myImportSpec = importSpec;
    myFileReference = fileReference;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myImportSpec;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return new TextRange(myFileReference.getFileReferenceSet().getStartInElement(), myFileReference.getRangeInElement().getEndOffset());
  }

  @Override
  public @Nullable PsiElement resolve() {
    return myFileReference.resolve();
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return myFileReference.multiResolve(incompleteCode);
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myFileReference.getCanonicalText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return com.intellij.psi.ElementManipulators.handleContentChange(myImportSpec, getRangeInElement(), newElementName);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    return myFileReference.bindToElement(element);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (element instanceof VgoModuleDirective directive) {
      String moduleName = directive.getName();
      return moduleName != null && moduleName.equals(getPathUpToThisSegment());
    }
    return false;
  }

  @Override
  public boolean isSoft() {
    return myFileReference.isSoft();
  }

  // the import path's segments from the first to this one, joined again
  private @NotNull String getPathUpToThisSegment() {
    String[] segments = myFileReference.getFileReferenceSet().getPathString().split("/", -1);
    int count = Math.min(myFileReference.getIndex() + 1, segments.length);
    return String.join("/", Arrays.copyOf(segments, count));
  }
}
