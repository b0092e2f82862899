package app.hierarchy.tree;

import app.hierarchy.ViewNode;
import core.reflect.HierarchyNode;
import core.reflect.NodeIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A hierarchy model as a Swing tree: the root group, under it the top-level nodes, under each group node its
 * members. Each tree node's children are kept as last reported to the listeners, so a node that moves is reported
 * at the place they saw it; the model's operations reach the listeners through a {@link TreeEventDispatcher}.
 */
public class HierarchyTreeModel implements TreeModel {
  final HierarchyModel hierarchy;
  final List<TreeModelListener> listeners = new ArrayList<>();
  /** Nodes that left the place they were shown at, with their index there. */
  final Map<HierarchyNode, Integer> detachedNodes = new HashMap<>();
  private final Map<Object, List<HierarchyNode>> shown = new HashMap<>();
  private boolean frozen;

  public HierarchyTreeModel(HierarchyModel hierarchy) {
    this.hierarchy = hierarchy;
    hierarchy.addTreeEventSink(new TreeEventDispatcher(this, null));
  }

  /** While frozen, an updated node is reported as removed from its old place and inserted at its new one. */
  public void setFrozen(boolean frozen) {
    this.frozen = frozen;
  }

  static boolean isFrozen(HierarchyTreeModel model) {
    return model.frozen;
  }

  private Object parentOf(HierarchyNode node) {
    HierarchyNode owner = ((ViewNode)node.getGroup()).getOwner();
    return owner == null ? getRoot() : owner;
  }

  private List<HierarchyNode> live(Object parent) {
    List<HierarchyNode> children = new ArrayList<>();
    NodeIterator i = hierarchy.childrenOf(parent instanceof HierarchyNode node ? hierarchy.groupOf(node) : hierarchy.rootGroup(), false).iterator();
    for (; i.hasNext(); i.advance()) children.add(i.next());
    return children;
  }

  private List<HierarchyNode> children(Object parent) {
    return shown.computeIfAbsent(parent, this::live);
  }

  private int shownIndex(HierarchyNode node) {
    for (List<HierarchyNode> children : shown.values()) {
      int index = children.indexOf(node);
      if (index >= 0) return index;
    }
    return -1;
  }

  /** The node's index among its group's members as they are now. */
  static int indexOf(HierarchyTreeModel model, HierarchyNode node) {
    return model.live(model.parentOf(node)).indexOf(node);
  }

  /** The node's index among the children shown under its group, or its index now when it is not shown there. */
  static int insertIndex(HierarchyTreeModel model, HierarchyNode node) {
    int index = model.children(model.parentOf(node)).indexOf(node);
    return index >= 0 ? index : indexOf(model, node);
  }

  /** The index the node had where it was last shown. */
  static int previousIndex(HierarchyTreeModel model, HierarchyNode node) {
    Integer index = model.detachedNodes.get(node);
    return index != null ? index : model.shownIndex(node);
  }

  /** Takes the node from the place it was shown at (keeping its index there); its group's children are read again. */
  void updateNode(HierarchyNode node) {
    detachedNodes.putIfAbsent(node, shownIndex(node));
    for (List<HierarchyNode> children : shown.values()) children.remove(node);
    shown.remove(parentOf(node));
  }

  /** The children of every tree node are read again when next asked for. */
  void invalidateLayout() {
    shown.clear();
  }

  /** Reads everything again: the children of the tree nodes and the members of every group. */
  void refreshAll() {
    shown.clear();
    detachedNodes.clear();
    ((ViewNode)hierarchy.rootGroup()).refresh();
    NodeIterator i = hierarchy.childrenOf(hierarchy.rootGroup(), true).iterator();
    for (; i.hasNext(); i.advance()) ((ViewNode)hierarchy.groupOf(i.next())).refresh();
  }

  @Override
  public Object getRoot() {
    return hierarchy.rootGroup();
  }

  @Override
  public Object getChild(Object parent, int index) {
    return children(parent).get(index);
  }

  @Override
  public int getChildCount(Object parent) {
    return children(parent).size();
  }

  @Override
  public boolean isLeaf(Object node) {
    return node instanceof HierarchyNode n && !hierarchy.isGroupNode(n);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    return children(parent).indexOf(child);
  }

  @Override
  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
  }
}
