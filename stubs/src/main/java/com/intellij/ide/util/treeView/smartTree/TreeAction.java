// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

/** A filter or sorter of a structure view, as its toolbar shows it. */
public interface TreeAction {
  @NotNull ActionPresentation getPresentation();

  @NotNull String getName();
}
