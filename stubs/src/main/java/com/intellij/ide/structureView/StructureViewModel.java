// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;

import org.jetbrains.annotations.NotNull;

/** The tree of a structure view: its root and filters. */
public interface StructureViewModel {
  @NotNull StructureViewTreeElement getRoot();

  default Filter @NotNull [] getFilters() { return Filter.EMPTY_ARRAY; }

  default Object getCurrentEditorElement() { return null; }

  default void dispose() { }

  /** Tells leaves apart without building their children. */
  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }
}
