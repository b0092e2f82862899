// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import org.jetbrains.annotations.NotNull;

public interface CachedValue<T> {
  T getValue();

  @NotNull CachedValueProvider<T> getValueProvider();

  boolean hasUpToDateValue();

  default T getUpToDateOrNull() {
    return null;
  }
}
