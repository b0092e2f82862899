// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import org.jetbrains.annotations.NotNull;

/** Drops grammar problems a language knows to be false ({@code <grazie.problemFilter language=… implementationClass=…/>}). */
public abstract class ProblemFilter {
  public abstract boolean shouldIgnore(@NotNull TextProblem problem);
}
