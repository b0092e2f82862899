// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import org.jetbrains.annotations.Nullable;

/** The indent and alignment a child added at some index of a block would get. */
public final class ChildAttributes {
  private final Indent myIndent;
  private final Alignment myAlignment;

  public ChildAttributes(@Nullable Indent childIndent, @Nullable Alignment alignment) {
    myIndent = childIndent;
    myAlignment = alignment;
  }

  public @Nullable Indent getChildIndent() { return myIndent; }

  public @Nullable Alignment getAlignment() { return myAlignment; }
}
