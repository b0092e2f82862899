/*
 * Widens the rehighlighting scope for edits to comments and whitespace in Go files. It returns the
 * element to reanalyze, or null when no wider scope is needed.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoPackageClause;
import com.intellij.codeInsight.daemon.ChangeLocalityDetector;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoChangeLocalityDetector implements ChangeLocalityDetector {
  @Nullable
  @Override
  public PsiElement getChangeHighlightingDirtyScopeFor(@NotNull PsiElement changedElement) {
    // comments and the whitespace around them require some special handling
    if (changedElement instanceof PsiWhiteSpace) {
      PsiElement parent = changedElement.getParent();
      if (parent instanceof GoFile) {
        PsiElement prev = changedElement.getPrevSibling();
        PsiElement next = changedElement.getNextSibling();
        // Whitespace between a top-level comment and the package clause or another comment
        // rehighlights the whole file.
        if (prev instanceof PsiComment &&
            (next instanceof GoPackageClause || next instanceof PsiComment)) {
          return parent;
        }
      }
      // Whitespace inside an import declaration rehighlights the whole declaration.
      if (parent instanceof GoImportDeclaration) return parent;
    }
    else if (changedElement instanceof PsiComment) {
      PsiElement parent = changedElement.getParent();
      // Any change to a top-level comment also rehighlights the file.
      if (parent instanceof GoFile) return parent;
    }

    return null;
  }
}
