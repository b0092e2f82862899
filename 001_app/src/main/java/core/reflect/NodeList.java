package core.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodes gathered for one operation, and the group that owns them afterwards (null when none is named).
 */
public class NodeList {
  private final List<HierarchyNode> nodes = new ArrayList<>();
  private final HierarchyGroup owner;

  public NodeList() {
    this(null);
  }

  public NodeList(HierarchyGroup owner) {
    this.owner = owner;
  }

  public void add(Object node) {
    nodes.add((HierarchyNode)node);
  }

  public NodeIterator iterator() {
    return new NodeIterator(nodes);
  }

  public HierarchyGroup owner() {
    return owner;
  }
}
