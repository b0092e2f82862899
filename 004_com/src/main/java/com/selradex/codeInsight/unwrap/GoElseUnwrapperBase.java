/*
 * Base for unwrappers that act on an else branch: it only limits applicability to GoElseStatement
 * elements and leaves the unwrapping to subclasses.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.psi.GoElseStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** The unwrappers of an else branch. */
public abstract class GoElseUnwrapperBase extends GoUnwrapper {
  protected GoElseUnwrapperBase(@NotNull String description) {
    super(description);
  }

  @Override
  public boolean isApplicableTo(@NotNull PsiElement e) {
    return e instanceof GoElseStatement;
  }
}
