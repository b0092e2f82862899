package app.hierarchy.tree;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

import java.util.HashSet;
import java.util.Set;

/**
 * The nesting of a graph's nodes as a tree view shows it: a group can be collapsed, and a node inside a collapsed
 * group is shown through that group.
 */
public class HierarchyModel {
  /** The switch the decompiled control flow of this package tests; off, so the plain path runs. */
  static boolean altFlow;

  private final G.view.hierarchy.HierarchyModel nesting;
  private final Set<HierarchyNode> collapsed = new HashSet<>();

  public HierarchyModel(HierarchyGroup graph) {
    this.nesting = G.view.hierarchy.HierarchyModel.create(graph);
  }

  public HierarchyGroup getGraph() {
    return nesting.getGraph();
  }

  public boolean isCollapsed(HierarchyNode group) {
    return collapsed.contains(group);
  }

  public void setCollapsed(HierarchyNode group, boolean collapse) {
    if (collapse) collapsed.add(group); else collapsed.remove(group);
  }

  /** A node is visible when no group around it is collapsed. */
  public boolean isVisible(HierarchyNode node) {
    for (HierarchyNode p = nesting.getParent(node); p != null; p = nesting.getParent(p)) {
      if (collapsed.contains(p)) return false;
    }
    return true;
  }

  /** The node the view shows for {@code node}: the outermost collapsed group around it, or the node itself. */
  public HierarchyNode resolveNode(HierarchyNode node) {
    HierarchyNode shown = node;
    for (HierarchyNode p = nesting.getParent(node); p != null; p = nesting.getParent(p)) {
      if (collapsed.contains(p)) shown = p;
    }
    return shown;
  }
}
