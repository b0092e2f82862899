// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.NavigationItem;

/** A structure node that stands for a value (a PSI element) and can take the caret to it. */
public interface StructureViewTreeElement extends TreeElement, NavigationItem {
  StructureViewTreeElement[] EMPTY_ARRAY = new StructureViewTreeElement[0];

  Object getValue();
}
