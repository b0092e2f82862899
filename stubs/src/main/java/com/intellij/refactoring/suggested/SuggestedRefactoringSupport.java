// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.suggested;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a language offers for refactorings suggested after the user edits a declaration by hand; registered under
 * com.intellij.suggestedRefactoringSupport. There is no editor here to suggest them in.
 */
public interface SuggestedRefactoringSupport {
  ExtensionPointName<SuggestedRefactoringSupport> EP_NAME = ExtensionPointName.create("com.intellij.suggestedRefactoringSupport");

  boolean isAnchor(@NotNull PsiElement element);

  @Nullable TextRange signatureRange(@NotNull PsiElement anchor);

  @Nullable TextRange importsRange(@NotNull PsiFile file);

  @Nullable TextRange nameRange(@NotNull PsiElement anchor);

  boolean isIdentifierStart(char c);

  boolean isIdentifierPart(char c);

  @NotNull SuggestedRefactoringStateChanges getStateChanges();

  @NotNull SuggestedRefactoringAvailability getAvailability();

  @NotNull SuggestedRefactoringUI getUi();

  @NotNull SuggestedRefactoringExecution getExecution();
}
