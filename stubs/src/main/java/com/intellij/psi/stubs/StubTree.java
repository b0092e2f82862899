// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class StubTree {
  private final StubElement<?> myRoot;

  public StubTree(@NotNull StubElement<?> root) {
    myRoot = root;
  }

  public @NotNull StubElement<?> getRoot() {
    return myRoot;
  }

  /** All stubs, root first, in tree order. */
  public @NotNull List<StubElement<?>> getPlainList() {
    List<StubElement<?>> result = new ArrayList<>();
    collect(myRoot, result);
    return result;
  }

  private static void collect(StubElement<?> stub, List<StubElement<?>> result) {
    result.add(stub);
    for (StubElement<?> child : stub.getChildrenStubs()) collect(child, result);
  }
}
