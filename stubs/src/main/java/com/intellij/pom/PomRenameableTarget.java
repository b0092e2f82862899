// Stand-in for the host platform: only what this project calls.
package com.intellij.pom;

import org.jetbrains.annotations.NotNull;

public interface PomRenameableTarget<T> extends PomNamedTarget {
  default boolean isWritable() { return true; }

  T setName(@NotNull String newName);
}
