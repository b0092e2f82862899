// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

import org.jetbrains.annotations.NotNull;

/** A node of a structure tree: how it looks and what it holds. */
public interface TreeElement {
  TreeElement[] EMPTY_ARRAY = new TreeElement[0];

  @NotNull ItemPresentation getPresentation();

  TreeElement @NotNull [] getChildren();
}
