package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/**
 * A part of an import path. The registered import resolvers answer first; then the path up to this part is resolved
 * as the module or the SDK holds it, and last the part is looked up in the directories of the previous part.
 */
public class GoImportReference extends FileReference implements GoImportPathReference {
  public GoImportReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    super(fileReferenceSet, range, index, text);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ResolveResult[] results = resolver.resolve(this);
      if (results != null) return results;
    }
    if (getFileReferenceSet() instanceof GoImportReferenceSet set && !set.isRelativeImport()) {
      PsiDirectory directory = GoPsiImplUtil.resolveImportDirectory(getPathUpToThis(), getElement());
      if (directory != null) return PsiElementResolveResult.createResults(directory);
    }
    return super.multiResolve(incompleteCode);
  }

  /**
   * The last part names the package's folder, and the usages search of a package hands it in as the package's import:
   * renaming the package leaves the path as it is (a folder may hold a package of another name).
   */
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    return isLast() ? getElement() : super.handleElementRename(newElementName);
  }

  /** The import path up to and including this part: "a/b" for the part "b" of "a/b/c". */
  public @NotNull String getPathUpToThis() {
    StringBuilder path = new StringBuilder();
    for (FileReference reference : getFileReferenceSet().getAllReferences()) {
      if (reference.getIndex() > getIndex()) break;
      if (reference.getIndex() > 0) path.append('/');
      path.append(reference.getCanonicalText());
    }
    return path.toString();
  }
}
