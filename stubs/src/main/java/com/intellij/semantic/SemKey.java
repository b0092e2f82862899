// Stand-in for the host platform: only what this project calls.
package com.intellij.semantic;

import org.jetbrains.annotations.NotNull;

public final class SemKey<T extends SemElement> {
  private final String myName;

  private SemKey(String name) {
    myName = name;
  }

  public static <T extends SemElement> @NotNull SemKey<T> createKey(@NotNull String name) {
    return new SemKey<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
