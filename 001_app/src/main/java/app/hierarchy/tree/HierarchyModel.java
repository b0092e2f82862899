package app.hierarchy.tree;

import app.hierarchy.ViewNode;
import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;
import core.reflect.NodeIterator;
import core.reflect.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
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
  private final List<TreeEventSink> sinks = new ArrayList<>();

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

  /** Tells the sink of each change made through this model. */
  public void addTreeEventSink(TreeEventSink sink) {
    sinks.add(sink);
  }

  /** The group of the top-level nodes. */
  public HierarchyGroup rootGroup() {
    return nesting.groupView(null);
  }

  /** The group of a group node's members. */
  public HierarchyGroup groupOf(HierarchyNode node) {
    return nesting.groupView(node);
  }

  public boolean isGroupNode(HierarchyNode node) {
    return nesting.isGroup(node);
  }

  private static HierarchyNode ownerOf(Object group) {
    return group instanceof ViewNode view ? view.getOwner() : null;
  }

  /** The group's members as the nesting has them now and, when recursive, their members in turn, depth first. */
  public NodeList childrenOf(HierarchyGroup group, boolean recursive) {
    NodeList children = new NodeList(group);
    addChildren(children, ownerOf(group), recursive);
    return children;
  }

  private void addChildren(NodeList children, HierarchyNode owner, boolean recursive) {
    for (HierarchyNode child : nesting.getChildren(owner)) {
      children.add(child);
      if (recursive) addChildren(children, child, true);
    }
  }

  /** Moves the nodes into the target node (to the top level for null) and tells the sinks, as one node-list move. */
  public void collectNode(NodeList nodes, HierarchyNode target) {
    HierarchyGroup from = null;
    NodeList moved = new NodeList(target == null ? rootGroup() : groupOf(target));
    for (NodeIterator i = nodes.iterator(); i.hasNext(); i.advance()) {
      HierarchyNode node = i.next();
      if (node == target) continue;
      if (from == null) from = node.getGroup();
      nesting.setParent(node, target);
      moved.add(node);
    }
    if (from == null) return;
    TreeOperationEvent event = new TreeOperationEvent(this, TreeOperationEvent.NODE_RELOADED, from, moved);
    for (TreeEventSink sink : new ArrayList<>(sinks)) {
      sink.handleEvent(event);
    }
  }

  /** The innermost group that holds both groups. */
  public HierarchyGroup mergeGroups(HierarchyGroup a, HierarchyGroup b) {
    Set<HierarchyNode> aroundB = new HashSet<>();
    for (HierarchyNode p = ownerOf(b); p != null; p = nesting.getParent(p)) aroundB.add(p);
    for (HierarchyNode p = ownerOf(a); p != null; p = nesting.getParent(p)) {
      if (aroundB.contains(p)) return groupOf(p);
    }
    return rootGroup();
  }

  /**
   * The tree path to a node or a group (whose tree node is its group node, the root group's is itself): the root
   * group, the group nodes around the item and, when inclusive, the item's own tree node.
   */
  public Object[] pathTo(Object item, boolean inclusive) {
    HierarchyNode node = item instanceof HierarchyNode n ? n : ownerOf(item);
    LinkedList<Object> path = new LinkedList<>();
    if (node != null) {
      if (inclusive) path.add(node);
      for (HierarchyNode p = nesting.getParent(node); p != null; p = nesting.getParent(p)) path.addFirst(p);
    }
    path.addFirst(rootGroup());
    return path.toArray();
  }

  /** The tree path of the tree node whose children hold the item: a node's group, or a group itself. */
  public Object[] pathOf(Object item) {
    return pathTo(item, !(item instanceof HierarchyNode));
  }
}
