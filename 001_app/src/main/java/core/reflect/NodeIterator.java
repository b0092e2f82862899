package core.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A walk over a copy of a list of nodes: next() gives the node it stands on, advance() moves on, hasNext() tells
 * whether it still stands on one.
 */
public class NodeIterator {
  private final List<HierarchyNode> nodes;
  private int index;

  public NodeIterator(List<HierarchyNode> nodes) {
    this.nodes = new ArrayList<>(nodes);
  }

  public boolean hasNext() {
    return index < nodes.size();
  }

  public HierarchyNode next() {
    return nodes.get(index);
  }

  public void advance() {
    index++;
  }
}
