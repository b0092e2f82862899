// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

/** Orders the elements of a structure view when the user turns it on. */
public interface Sorter extends TreeAction {
  Comparator<?> getComparator();

  boolean isVisible();
}
