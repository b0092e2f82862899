// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.breadcrumbs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Names the elements around the caret that the breadcrumbs bar shows; registered under com.intellij.breadcrumbsInfoProvider. */
public interface BreadcrumbsProvider {
  Language[] getLanguages();

  boolean acceptElement(@NotNull PsiElement element);

  @NotNull String getElementInfo(@NotNull PsiElement element);

  default @Nullable String getElementTooltip(@NotNull PsiElement element) {
    return null;
  }

  default @Nullable PsiElement getParent(@NotNull PsiElement element) {
    return element.getParent();
  }
}
