// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A read-only view of a tree of nodes. */
public interface FlyweightCapableTreeStructure<T> {
  @NotNull T getRoot();

  T getParent(@NotNull T node);

  @NotNull List<T> getChildren(@NotNull T parent);
}
