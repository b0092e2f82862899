// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Offers lookup elements: each provider added with {@link #extend} runs where its pattern accepts the position. */
public abstract class CompletionContributor {
  private record Registration(@Nullable CompletionType type, ElementPattern<? extends PsiElement> place,
                              CompletionProvider<CompletionParameters> provider) { }

  private final List<Registration> myRegistrations = new ArrayList<>();

  /** A null type stands for every completion type. */
  public final void extend(@Nullable CompletionType type,
                           @NotNull ElementPattern<? extends PsiElement> place,
                           @NotNull CompletionProvider<CompletionParameters> provider) {
    myRegistrations.add(new Registration(type, place, provider));
  }

  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    for (Registration r : myRegistrations) {
      if (result.isStopped()) return;
      if (r.type() != null && r.type() != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (r.place().accepts(parameters.getPosition(), context)) {
        r.provider().addCompletionVariants(parameters, context, result);
      }
    }
  }
}
