package com.selradex.tree;

import com.selradex.psi.GoNamedElement;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Sorter;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Sorts a Go structure view so that exported declarations come before unexported ones; otherwise the order stays. */
public final class GoExportabilitySorter implements Sorter {
  public static final GoExportabilitySorter INSTANCE = new GoExportabilitySorter();
  private static final String NAME = "GO_EXPORTABILITY_SORTER";

  private static final Comparator<Object> COMPARATOR = Comparator.comparingInt(GoExportabilitySorter::rank);

  private GoExportabilitySorter() { }

  /** 0 for an exported declaration, 1 for an unexported one, 0 for anything else (a file). */
  private static int rank(Object element) {
    Object value = element instanceof StructureViewTreeElement ? ((StructureViewTreeElement)element).getValue() : element;
    return value instanceof GoNamedElement && !((GoNamedElement)value).isPublic() ? 1 : 0;
  }

  @Override
  public Comparator<?> getComparator() {
    return COMPARATOR;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public @NotNull ActionPresentation getPresentation() {
    return new ActionPresentationData("Sort by Exportability", "Exported declarations first", null);
  }

  @Override
  public @NotNull String getName() {
    return NAME;
  }
}
