// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/** Checks a new name for the elements its pattern accepts; registered under com.intellij.renameInputValidator. */
public interface RenameInputValidator {
  @NotNull ElementPattern<? extends PsiElement> getPattern();

  boolean isInputValid(@NotNull String newName, @NotNull PsiElement element, @NotNull ProcessingContext context);
}
