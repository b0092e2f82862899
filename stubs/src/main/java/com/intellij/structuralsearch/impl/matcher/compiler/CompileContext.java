// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher.compiler;

import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import org.jetbrains.annotations.NotNull;

/** What a pattern is compiled into. */
public class CompileContext {
  private final CompiledPattern myPattern;

  public CompileContext(@NotNull CompiledPattern pattern) {
    myPattern = pattern;
  }

  public @NotNull CompiledPattern getPattern() {
    return myPattern;
  }
}
