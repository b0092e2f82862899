// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface CharTable {
  @NotNull CharSequence intern(@NotNull CharSequence text);

  @NotNull CharSequence intern(@NotNull CharSequence baseText, int startOffset, int endOffset);
}
