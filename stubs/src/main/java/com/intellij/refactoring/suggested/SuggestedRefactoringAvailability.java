// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.suggested;

import org.jetbrains.annotations.NotNull;

/** A part of the suggested refactorings of a language; a rename-only language uses {@link RenameOnly}. */
public abstract class SuggestedRefactoringAvailability {
  protected final SuggestedRefactoringSupport refactoringSupport;

  protected SuggestedRefactoringAvailability(@NotNull SuggestedRefactoringSupport refactoringSupport) {
    this.refactoringSupport = refactoringSupport;
  }

  public @NotNull SuggestedRefactoringSupport getRefactoringSupport() {
    return refactoringSupport;
  }

  /** Only renames are suggested. */
  public static class RenameOnly extends SuggestedRefactoringAvailability {
    public RenameOnly(@NotNull SuggestedRefactoringSupport refactoringSupport) {
      super(refactoringSupport);
    }
  }
}
