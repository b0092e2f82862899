// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.suggested;

/** How suggested refactorings are shown; a rename-only language uses {@link RenameOnly}. */
public abstract class SuggestedRefactoringUI {
  /** Only renames are shown. */
  public static class RenameOnly extends SuggestedRefactoringUI {
    public static final RenameOnly INSTANCE = new RenameOnly();

    protected RenameOnly() { }
  }
}
