// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

/** Makes an array of the given length. */
@FunctionalInterface
public interface ArrayFactory<T> {
  T @NotNull [] create(int count);
}
