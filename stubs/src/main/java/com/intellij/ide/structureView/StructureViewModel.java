// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;

import org.jetbrains.annotations.NotNull;

/** The tree of a structure view: its root, filters and sorters. */
public interface StructureViewModel {
  @NotNull StructureViewTreeElement getRoot();

  default Filter @NotNull [] getFilters() { return Filter.EMPTY_ARRAY; }

  /** The sorters the view offers, the first one deciding first. */
  default Sorter @NotNull [] getSorters() { return new Sorter[0]; }

  default Object getCurrentEditorElement() { return null; }

  default void dispose() { }

  /** Tells leaves apart without building their children. */
  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }
}
