package app.hierarchy.tree;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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
  /** The nesting as a tree graph (edges from group to member), and what graph node each tree node stands for. */
  private final HierarchyGroup tree = new HierarchyGroup();
  private final Map<HierarchyNode, HierarchyNode> nodeMap = new HashMap<>();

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

  static Map<HierarchyNode, HierarchyNode> nodeMap(HierarchyModel model) {
    return model.nodeMap;
  }

  /**
   * Builds the nesting tree afresh (a root, then each node of the graph under its group, in graph order) and returns
   * the tree node of {@code node}, or the root for null. The edge iterators walk from it.
   */
  HierarchyNode treeNode(HierarchyNode node) {
    tree.clear();
    nodeMap.clear();
    Map<HierarchyNode, HierarchyNode> byNode = new HashMap<>();
    HierarchyNode root = tree.createNode();
    for (HierarchyNode n : getGraph().getNodes()) {
      HierarchyNode t = tree.createNode();
      byNode.put(n, t);
      nodeMap.put(t, n);
    }
    for (HierarchyNode n : getGraph().getNodes()) {
      HierarchyNode parent = nesting.getParent(n);
      tree.createEdge(byNode.getOrDefault(parent, root), byNode.get(n));
    }
    return node == null ? root : byNode.get(node);
  }
}
