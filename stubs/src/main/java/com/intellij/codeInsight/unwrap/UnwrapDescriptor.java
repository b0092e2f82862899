// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.unwrap;

import org.jetbrains.annotations.NotNull;

/** The unwrappers of a language; registered under com.intellij.lang.unwrapDescriptor. */
public interface UnwrapDescriptor {
  @NotNull Unwrapper @NotNull [] getUnwrappers();
}
