package com.selradex.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/** Offers the given keywords, in bold, at the given priority. */
public class GoKeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  private final int myPriority;
  private final String @NotNull [] myKeywords;

  public GoKeywordCompletionProvider(int priority, String @NotNull ... keywords) {
    myPriority = priority;
    myKeywords = keywords;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    for (String keyword : myKeywords) {
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(keyword).bold(), myPriority));
    }
  }
}
