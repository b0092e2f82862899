// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;
import com.intellij.structuralsearch.plugin.ui.Configuration;
import org.jetbrains.annotations.NotNull;

/**
 * Hands a language to structural search (registered as {@code structuralsearch.profile}): how a pattern's text becomes
 * its tree, how that tree is compiled, and the visitor that matches it against code.
 */
public abstract class StructuralSearchProfile {
  public abstract boolean isMyLanguage(@NotNull Language language);

  /** A new compiled pattern, which says how template variables are spelled in the pattern's code. */
  public abstract @NotNull CompiledPattern createCompiledPattern();

  /** The top-level elements of the pattern's code (its template variables already spelled as the compiled pattern says); none if it is not code. */
  public abstract PsiElement @NotNull [] createPatternTree(@NotNull String text, @NotNull Project project);

  public abstract void compile(PsiElement @NotNull [] elements, @NotNull GlobalCompilingVisitor globalVisitor);

  public abstract @NotNull PsiElementVisitor createMatchingVisitor(@NotNull GlobalMatchingVisitor globalVisitor);

  public Configuration @NotNull [] getPredefinedTemplates() {
    return new Configuration[0];
  }
}
