/*
 * Checks new names typed when renaming an import spec, accepting either a Go identifier or the
 * dot-import form.
 */
package com.selradex.refactor.rename;

import com.selradex.psi.GoImportSpec;
import com.selradex.refactor.GoNamesValidator;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public final class GoRenameImportSpecValidator implements RenameInputValidator {
  /**
   * Matches every import spec element, so this validator applies to all import spec renames.
   */
  private static final PsiElementPattern.Capture<GoImportSpec> PATTERN = PlatformPatterns.psiElement(GoImportSpec.class);

  @NotNull
  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PATTERN;
  }

  /**
   * The element and context are not consulted, so the result depends only on the new name's text.
   */
  @Override
  public boolean isInputValid(@NotNull String newName, @NotNull PsiElement element, @NotNull ProcessingContext context) {
    // "." is allowed as an import alias (dot import)
    return newName.equals(".") || GoNamesValidator.INSTANCE.isIdentifier(newName, null);
  }
}
