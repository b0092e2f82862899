/*
 * Adds completion for the for keyword inside code blocks. In test files, inside functions whose
 * names start with Benchmark, it also adds a for item that expands into a loop over b.N. In such
 * functions both items appear, and the benchmark item has priority 4 against 5, so it is listed
 * below the plain keyword. Choosing the benchmark item records a usage event and then expands a
 * live template.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.statistics.GoCompletionUsageCollector;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

public final class GoForKeywordCompletionContributor extends CompletionContributor {
  private static final int FOR_KEYWORD_PRIORITY = 5;
  private static final int BENCHMARK_LOOP_PRIORITY = 4;

  @VisibleForTesting
  public static final String BENCHMARK_LOOP_TAIL_TEXT = " i := 0; i < b.N; i++ {...}";

  @NotNull private static final GoKeywordCompletionProvider KEYWORD_COMPLETION_PROVIDER =
    new GoKeywordCompletionProvider(FOR_KEYWORD_PRIORITY, "for");

  public GoForKeywordCompletionContributor() {
    extend(CompletionType.BASIC, GoKeywordCompletionContributor.insideBlockPattern(GoTypes.IDENTIFIER), KEYWORD_COMPLETION_PROVIDER);
    // The same block pattern as above, narrowed to test files and to positions inside a function
    // declaration whose name starts with Benchmark.
    extend(CompletionType.BASIC, GoKeywordCompletionContributor.insideBlockPattern(GoTypes.IDENTIFIER)
                                   .with(new GoCompletionContributor.GoTestFilePattern())
                                   .inside(PlatformPatterns.psiElement(GoFunctionDeclaration.class)
                                             .withName(StandardPatterns.string().startsWith("Benchmark"))),
           new MyBenchmarkLoopProvider());
  }

  private static class MyBenchmarkLoopProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      LookupElementBuilder test = LookupElementBuilder
        .create("for")
        .withTailText(BENCHMARK_LOOP_TAIL_TEXT)
        .withInsertHandler((ctx, item) -> {
          GoCompletionUsageCollector.insertionHandlerCalled(ctx.getProject(),
                                                            GoCompletionUsageCollector.HandlerId.BENCHMARK_LOOP_TEMPLATE);
          GoKeywordCompletionProvider.runTemplateBasedInsertHandler("go_lang_for_bN", ctx);
        });
      // The same handler id used for the usage event is attached to the lookup element.
      GoMLCompletionFeatures.addHandlerId(test, GoCompletionUsageCollector.HandlerId.BENCHMARK_LOOP_TEMPLATE);
      result.addElement(PrioritizedLookupElement.withPriority(test, BENCHMARK_LOOP_PRIORITY));
    }
  }
}
