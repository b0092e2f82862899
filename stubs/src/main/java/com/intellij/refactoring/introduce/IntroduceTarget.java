// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.introduce;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One choice of what an introduce refactoring works on, as the chooser lists it. */
public interface IntroduceTarget {
  @NotNull TextRange getTextRange();

  @Nullable PsiElement getPlace();

  @NotNull String render();

  boolean isValid();
}
