/*
 * Wraps one dependency graph for a dialog. Target setters and row changes go straight to the
 * graph, which drops its cached conflicts on each, while tooltips come from a separately set
 * provider.
 */
package com.selradex.refactor.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a refactoring dialog's declaration table shows and changes: the rows, the target, and the row tooltips. */
public class GoDeclarationInfoModel<Graph extends GoDeclarationDependencyGraph> {
  private final Graph myGraph;
  /**
   * Null until set, and then every row has no tooltip. It need not be the same object as myGraph.
   */
  private GoDeclarationDependencyGraph myTooltipProvider;

  public GoDeclarationInfoModel(@NotNull Graph graph) {
    myGraph = graph;
  }

  public @NotNull Graph getDependencyGraph() {
    return myGraph;
  }

  public void setTooltipProvider(@Nullable GoDeclarationDependencyGraph tooltipProvider) {
    myTooltipProvider = tooltipProvider;
  }

  public @Nullable String getTooltipText(@NotNull GoDeclarationInfo info) {
    return myTooltipProvider != null ? myTooltipProvider.getTooltip(info) : null;
  }

  public void setDirectoryPath(String directoryPath) {
    myGraph.setDirectoryPath(directoryPath);
  }

  public void setFileName(String fileName) {
    myGraph.setFileName(fileName);
  }

  public void setPackageName(String packageName) {
    myGraph.setPackageName(packageName);
  }

  /**
   * findAny stops at the first chosen row.
   */
  public boolean hasDeclarationsToRefactor() {
    return myGraph.getInfosToRefactor().findAny().isPresent();
  }

  /** A row was checked or unchecked. */
  public void memberChanged(@NotNull GoDeclarationInfo info) {
    // Clears the graph's cached conflicts so they are recomputed for the new selection.
    myGraph.memberChanged(info);
  }
}
