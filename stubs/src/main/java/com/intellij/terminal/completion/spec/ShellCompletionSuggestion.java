// Stand-in for the host platform: only what this project calls.
package com.intellij.terminal.completion.spec;

/** A completion offered in the terminal. */
public interface ShellCompletionSuggestion {
  String getName();

  String getDescription();
}
