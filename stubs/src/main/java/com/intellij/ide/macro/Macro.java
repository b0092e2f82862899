// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;

/** A "$Name$" placeholder in a tool's settings, expanded from the context when the tool runs. */
public abstract class Macro {
  public abstract String getName();

  public abstract String getDescription();

  /** The text for the context, or null when the context gives none. */
  public abstract String expand(DataContext dataContext) throws ExecutionCancelledException;

  /** Thrown when the user cancels the run while a macro is expanded. */
  public static class ExecutionCancelledException extends Exception {
  }
}
