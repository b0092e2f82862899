// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.folding;

import org.jetbrains.annotations.NotNull;

/** Regions that fold and unfold together. */
public final class FoldingGroup {
  private final String myDebugName;

  private FoldingGroup(String debugName) {
    myDebugName = debugName;
  }

  public static @NotNull FoldingGroup newGroup(@NotNull String debugName) {
    return new FoldingGroup(debugName);
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
