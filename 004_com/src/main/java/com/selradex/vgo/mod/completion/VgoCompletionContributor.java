/*
 * Registers basic completion for Go module and workspace files. Top-level keyword suggestions are
 * split by file name: "go.mod" gets the module-file keyword set and "go.work" gets the
 * workspace-file set. A third registration offers dependency names for identifiers inside a module
 * spec.
 */
package com.selradex.vgo.mod.completion;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.PlatformPatterns.psiFile;
import static com.intellij.patterns.StandardPatterns.or;

public final class VgoCompletionContributor extends CompletionContributor {
  /**
   * Each keyword provider is tied to its file only by the file-name condition, so a file with any
   * other name gets no keyword completion from these registrations.
   */
  public VgoCompletionContributor() {
    extend(CompletionType.BASIC, topLevelPattern().inFile(psiFile().withName("go.mod")),
           new VgoKeywordCompletionProvider.ModFileKeywordCompletionProvider());
    extend(CompletionType.BASIC, topLevelPattern().inFile(psiFile().withName("go.work")),
           new VgoKeywordCompletionProvider.WorkFileKeywordCompletionProvider());
    extend(CompletionType.BASIC, dependencyNamePattern(), new VgoDependencyNameCompletionProvider());
  }

  /**
   * Matches an identifier at the top level of the file. The error-element branch covers a partly
   * typed keyword that the parser could not place, which then sits in a PsiErrorElement directly
   * under the file.
   */
  private static @NotNull PsiElementPattern.Capture<PsiElement> topLevelPattern() {
    return psiElement(VgoTypes.IDENTIFIER)
      .withLanguage(VgoLanguage.INSTANCE)
      .withParent(or(psiElement(VgoFile.class), psiElement(PsiErrorElement.class).withParent(VgoFile.class)));
  }

  /**
   * Matches any identifier whose direct parent is a module spec, such as the path typed after a
   * require keyword.
   */
  private static @NotNull PsiElementPattern.Capture<PsiElement> dependencyNamePattern() {
    return psiElement()
      .withElementType(VgoTypes.IDENTIFIER)
      .withParent(VgoModuleSpec.class);
  }
}
