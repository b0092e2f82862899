package com.selradex.completion;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.psi.GoReferenceExpressionBase;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/** Completes the names of Go reference expressions: what is visible at the caret, or the members after a qualifier. */
public class GoCompletionContributor extends CompletionContributor {
  public GoCompletionContributor() {
    extend(CompletionType.BASIC,
           PlatformPatterns.psiElement(GoTypes.IDENTIFIER).withLanguage(GoLanguage.INSTANCE)
             .withParent(PlatformPatterns.psiElement(GoReferenceExpressionBase.class)),
           new GoReferenceCompletionProvider());
    extend(CompletionType.BASIC,
           PlatformPatterns.psiElement(GoTypes.IDENTIFIER).withLanguage(GoLanguage.INSTANCE)
             .withParent(PlatformPatterns.psiElement(GoReferenceExpressionBase.class)),
           new GoFillFieldsCompletionProvider());
  }

  /** Accepts a place in a Go test file (its name ends with "_test.go"). */
  public static class GoTestFilePattern extends PatternCondition<PsiElement> {
    public GoTestFilePattern() {
      super("in test file");
    }

    @Override
    public boolean accepts(@NotNull PsiElement element, ProcessingContext context) {
      PsiFile file = element.getContainingFile();
      return file != null && file.getOriginalFile().getName().endsWith("_test.go");
    }
  }
}
