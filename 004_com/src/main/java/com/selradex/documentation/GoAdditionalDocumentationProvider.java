/*
 * Declares an extension point that lets plugins add extra documentation text for a PSI element.
 * The original element may be null, and each implementation must return non-null text.
 */
package com.selradex.documentation;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoAdditionalDocumentationProvider {
  ExtensionPointName<GoAdditionalDocumentationProvider> EP_NAME = ExtensionPointName.create("com.selradex.documentation.additionalDocumentationProvider");

  @NotNull
  String provideAdditionalDocumentation(@NotNull PsiElement element, @Nullable PsiElement originalElement);
}
