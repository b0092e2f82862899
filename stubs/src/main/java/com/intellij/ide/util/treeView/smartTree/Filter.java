// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

/** Hides structure nodes; a reverted filter is on while its check box is off. */
public interface Filter extends TreeAction {
  Filter[] EMPTY_ARRAY = new Filter[0];

  boolean isVisible(TreeElement treeNode);

  boolean isReverted();
}
