// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch;

import org.jetbrains.annotations.NotNull;

/** Where in a file a pattern is meant to stand (a file, a member, an expression …). */
public final class PatternContext {
  private final String myId;
  private final String myDisplayName;

  public PatternContext(@NotNull String id, @NotNull String displayName) {
    myId = id;
    myDisplayName = displayName;
  }

  public @NotNull String getId() { return myId; }

  public @NotNull String getDisplayName() { return myDisplayName; }
}
