package G.view.hierarchy;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Nesting of a graph's nodes: which group node each node lies in. A graph has at most one model,
 * found through forGraph once created.
 */
public class HierarchyModel {
  private final HierarchyGroup graph;
  private final Map<HierarchyNode, HierarchyNode> parents = new WeakHashMap<>();
  private final Map<HierarchyNode, app.hierarchy.ViewNode> groupViews = new HashMap<>();

  private HierarchyModel(HierarchyGroup graph) {
    this.graph = graph;
  }

  /** The model of the graph, or null when it has none. */
  public static synchronized HierarchyModel forGraph(Object graph) {
    return graph instanceof HierarchyGroup g ? g.getNesting() : null;
  }

  /** The model of the graph, made on first request. */
  public static synchronized HierarchyModel create(HierarchyGroup graph) {
    if (graph.getNesting() == null) graph.setNesting(new HierarchyModel(graph));
    return graph.getNesting();
  }

  public HierarchyGroup getGraph() {
    return graph;
  }

  /** The group node holding the node, or null at top level. */
  public HierarchyNode getParent(HierarchyNode node) {
    return parents.get(node);
  }

  public void setParent(HierarchyNode node, HierarchyNode group) {
    for (HierarchyNode p = group; p != null; p = parents.get(p)) {
      if (p == node) throw new IllegalArgumentException("a node cannot lie inside itself");
    }
    if (group == null) parents.remove(node); else parents.put(node, group);
  }

  public List<HierarchyNode> getChildren(HierarchyNode group) {
    List<HierarchyNode> children = new ArrayList<>();
    for (HierarchyNode node : graph.getNodes()) {
      if (parents.get(node) == group) children.add(node);
    }
    return children;
  }

  /** The group of the group node's members (of the top-level nodes for null), made once. */
  public app.hierarchy.ViewNode groupView(HierarchyNode groupNode) {
    return groupViews.computeIfAbsent(groupNode, owner -> new app.hierarchy.ViewNode(this, owner));
  }

  public boolean isGroup(HierarchyNode node) {
    return parents.containsValue(node);
  }
}
