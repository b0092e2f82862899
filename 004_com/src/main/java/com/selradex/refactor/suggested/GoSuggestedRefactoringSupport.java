/*
 * Adapts the platform's suggested-refactoring support to Go for renames only. Any named Go element
 * is an anchor, its signature range is just its name identifier, and a Go file's import list is
 * reported as the imports range. State changes, availability, UI and execution all use the
 * platform's RenameOnly variants built around this object, so only name edits are tracked and
 * offered as refactorings.
 */
package com.selradex.refactor.suggested;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoNamedElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.suggested.SuggestedRefactoringAvailability;
import com.intellij.refactoring.suggested.SuggestedRefactoringExecution;
import com.intellij.refactoring.suggested.SuggestedRefactoringStateChanges;
import com.intellij.refactoring.suggested.SuggestedRefactoringSupport;
import com.intellij.refactoring.suggested.SuggestedRefactoringUI;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSuggestedRefactoringSupport implements SuggestedRefactoringSupport {
  @Override
  public boolean isAnchor(@NotNull PsiElement element) {
    return element instanceof GoNamedElement;
  }

  @Nullable
  @Override
  public TextRange signatureRange(@NotNull PsiElement anchor) {
    // Because the signature is the name alone, only edits inside the identifier are compared as
    // signature changes.
    return nameRange(anchor);
  }

  @Nullable
  @Override
  public TextRange importsRange(@NotNull PsiFile file) {
    // Returns null for a non-Go file or a Go file without an import list.
    GoImportList imports = ObjectUtils.doIfCast(file, GoFile.class, goFile -> goFile.getImportList());
    return ObjectUtils.doIfNotNull(imports, importList -> importList.getTextRange());
  }

  @Nullable
  @Override
  public TextRange nameRange(@NotNull PsiElement anchor) {
    // Returns null when the anchor is not a GoNamedElement or has no name identifier.
    PsiElement identifier = ObjectUtils.doIfCast(anchor, GoNamedElement.class, namedElement -> namedElement.getNameIdentifier());
    return ObjectUtils.doIfNotNull(identifier, nameIdentifier -> nameIdentifier.getTextRange());
  }

  @Override
  public boolean isIdentifierStart(char c) {
    // Character.isLetter accepts Unicode letters, as Go identifiers allow, while digits are
    // accepted only as later characters, so "x1" passes and "1x" does not start an identifier.
    return c == '_' || Character.isLetter(c);
  }

  @Override
  public boolean isIdentifierPart(char c) {
    return isIdentifierStart(c) || Character.isDigit(c);
  }

  @NotNull
  @Override
  public SuggestedRefactoringStateChanges getStateChanges() {
    return new SuggestedRefactoringStateChanges.RenameOnly(this);
  }

  @NotNull
  @Override
  public SuggestedRefactoringAvailability getAvailability() {
    return new SuggestedRefactoringAvailability.RenameOnly(this);
  }

  @NotNull
  @Override
  public SuggestedRefactoringUI getUi() {
    return SuggestedRefactoringUI.RenameOnly.INSTANCE;
  }

  @NotNull
  @Override
  public SuggestedRefactoringExecution getExecution() {
    return new SuggestedRefactoringExecution.RenameOnly(this);
  }
}
