// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** Finds the natural-language text of a language's elements ({@code <grazie.textExtractor language=… implementationClass=…/>}). */
public abstract class TextExtractor {
  protected abstract @Nullable TextContent buildTextContent(@NotNull PsiElement root, @NotNull Set<TextContent.TextDomain> allowedDomains);
}
