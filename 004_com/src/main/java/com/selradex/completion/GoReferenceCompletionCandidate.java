package com.selradex.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element the scope walk found for completion, with its resolve state and the qualifier it is offered under (the
 * import's alias or package name, or null); a sentinel tells a completion worker to stop.
 */
final class GoReferenceCompletionCandidate {
  final PsiElement element;
  final ResolveState state;
  final @Nullable String qualifier;
  final boolean isSentinel;

  private GoReferenceCompletionCandidate(PsiElement element, ResolveState state, @Nullable String qualifier, boolean isSentinel) {
    this.element = element;
    this.state = state;
    this.qualifier = qualifier;
    this.isSentinel = isSentinel;
  }

  static @NotNull GoReferenceCompletionCandidate create(@NotNull PsiElement element, @NotNull ResolveState state, @Nullable String qualifier) {
    return new GoReferenceCompletionCandidate(element, state, qualifier, false);
  }

  static @NotNull GoReferenceCompletionCandidate createSentinel() {
    return new GoReferenceCompletionCandidate(null, null, null, true);
  }
}
