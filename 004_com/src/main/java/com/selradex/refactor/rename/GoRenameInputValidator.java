/*
 * Checks new names for renames of package targets, accepting only strings that pass the Go
 * identifier check. A pattern with a package condition picks which elements it handles.
 */
package com.selradex.refactor.rename;

import com.selradex.refactor.GoNamesValidator;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public final class GoRenameInputValidator implements RenameInputValidator {


  @NotNull
  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PATTERN;
  }

  /**
   * Matches only POM target elements that the package utility reports as Go packages; other POM
   * targets are left to other validators.
   */
  private static final PsiElementPattern.Capture<PomTargetPsiElement> PATTERN
    = PlatformPatterns.psiElement(PomTargetPsiElement.class).with(new PatternCondition<PomTargetPsiElement>("GO_PACKAGE") {
    @Override
    public boolean accepts(@NotNull PomTargetPsiElement element, ProcessingContext context) {
      return GoPackageUtil.isGoPackage(element);
    }
  });
  
  @Override
  public boolean isInputValid(@NotNull String newName, @NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Unlike import spec renames, "." is not accepted here, and the identifier check is called
    // without a project argument.
    return GoNamesValidator.INSTANCE.isIdentifier(newName, null);
  }
}
