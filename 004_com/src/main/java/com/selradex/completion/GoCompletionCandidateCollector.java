/*
 * Acts as a scope processor that turns every element reached during a completion scope walk into a
 * candidate and puts it on a caller-supplied queue. For smart completion, each import spec is also
 * expanded into the public package-level elements of the packages it resolves to. Those are queued
 * with the import's alias as qualifier, or the package name when there is no alias. execute always
 * returns true, so the walk is never cut short.
 */
package com.selradex.completion;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoScopeProcessor;
import com.selradex.stubs.index.GoPackageLevelPublicElementsIndex;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;

class GoCompletionCandidateCollector extends GoScopeProcessor {
  /**
   * Shared with the caller, which takes the candidates off this queue.
   */
  @NotNull private final BlockingQueue<GoReferenceCompletionCandidate> myCandidateQueue;
  private final boolean mySmartCompletion;

  GoCompletionCandidateCollector(@NotNull BlockingQueue<GoReferenceCompletionCandidate> candidateQueue,
                                 @NotNull CompletionParameters parameters) {
    myCandidateQueue = candidateQueue;
    // Fixed at construction, so one collector serves one completion type.
    mySmartCompletion = parameters.getCompletionType() == CompletionType.SMART;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // Every visited element is queued first, with no qualifier, whatever its kind.
    myCandidateQueue.add(GoReferenceCompletionCandidate.create(element, state, null));

    if (element instanceof GoImportSpec && mySmartCompletion) {
      // Without an ACTUAL_NAME in the resolve state the import is not expanded.
      String name = state.get(GoReferenceBase.ACTUAL_NAME);
      if (name != null) {
        Collection<GoPackage> packages = ((GoImportSpec)element).resolve(state);
        String alias = ((GoImportSpec)element).getAlias();
        for (GoPackage aPackage : packages) {
          String packageName = aPackage.getName();
          GoPackageLevelPublicElementsIndex.processElements(
            packageName,
            element.getProject(),
            aPackage.getScope(element.getContainingFile()),
            it -> {
              // For example, an import aliased f of a package named fmt queues its public elements
              // qualified as f, and the same import without an alias uses fmt.
              myCandidateQueue.add(GoReferenceCompletionCandidate.create(it, state, alias != null ? alias : packageName));
              return true;
            }
          );
        }
      }
    }

    return true;
  }

  @Override
  public boolean isCompletion() {
    return true;
  }
}
