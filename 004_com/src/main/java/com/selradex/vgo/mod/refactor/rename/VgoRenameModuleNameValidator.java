/*
 * Rejects a proposed new name for a module directive if it ends with a slash or contains any
 * whitespace. The static pattern limits this check to VgoModuleDirective elements, so renames of
 * other elements are unaffected.
 */
package com.selradex.vgo.mod.refactor.rename;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public final class VgoRenameModuleNameValidator implements RenameInputValidator {
  private static final PsiElementPattern.Capture<VgoModuleDirective> PATTERN = PlatformPatterns.psiElement(VgoModuleDirective.class);

  @NotNull
  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PATTERN;
  }

  @Override
  public boolean isInputValid(@NotNull String newName, @NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Example: "foo/bar/" is refused for its trailing slash and "foo bar" for its space, while
    // "foo/bar" passes both tests.
    return !newName.endsWith("/") && !StringUtil.containsWhitespaces(newName);
  }
}
