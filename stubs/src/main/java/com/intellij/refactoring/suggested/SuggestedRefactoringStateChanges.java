// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.suggested;

import org.jetbrains.annotations.NotNull;

/** A part of the suggested refactorings of a language; a rename-only language uses {@link RenameOnly}. */
public abstract class SuggestedRefactoringStateChanges {
  protected final SuggestedRefactoringSupport refactoringSupport;

  protected SuggestedRefactoringStateChanges(@NotNull SuggestedRefactoringSupport refactoringSupport) {
    this.refactoringSupport = refactoringSupport;
  }

  public @NotNull SuggestedRefactoringSupport getRefactoringSupport() {
    return refactoringSupport;
  }

  /** Only renames are suggested. */
  public static class RenameOnly extends SuggestedRefactoringStateChanges {
    public RenameOnly(@NotNull SuggestedRefactoringSupport refactoringSupport) {
      super(refactoringSupport);
    }
  }
}
