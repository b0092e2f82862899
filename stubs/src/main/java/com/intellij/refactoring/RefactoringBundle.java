// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring;

/** The host's refactoring texts; their resources are not here, so a message is its key. */
public final class RefactoringBundle {
  private RefactoringBundle() { }

  public static String message(String key, Object... params) { return key; }

  /** "Cannot perform refactoring", with the reason when there is one. */
  public static String getCannotRefactorMessage(String message) {
    return message("cannot.perform.refactoring") + (message == null ? "" : "\n" + message);
  }
}
