// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

/** Whether the first item of the completion list is selected at once; any provider that says no wins. */
public abstract class CompletionPreselectionBehaviourProvider {
  public boolean shouldPreselectFirstSuggestion(@NotNull CompletionParameters parameters) {
    return true;
  }
}
