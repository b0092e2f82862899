// Stand-in for the host platform: only what this project calls.
package com.intellij.util.diff;

import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

/** A read-only view of a tree of nodes. */
public interface FlyweightCapableTreeStructure<T> {
  @NotNull T getRoot();

  T getParent(@NotNull T node);

  /** Puts the children of the node into the ref; returns how many there are. */
  int getChildren(@NotNull T parent, @NotNull Ref<T[]> into);
}
