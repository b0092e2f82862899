// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher.handlers;

import org.jetbrains.annotations.NotNull;

/** Marks a top-level node of a pattern; it matches as the handler it wraps. */
public final class TopLevelMatchingHandler extends MatchingHandler {
  private final MatchingHandler myDelegate;

  public TopLevelMatchingHandler(@NotNull MatchingHandler delegate) {
    myDelegate = delegate;
  }

  public @NotNull MatchingHandler getDelegate() {
    return myDelegate;
  }
}
