package core.reflect;

/**
 * A directed edge from its source node to its target node.
 */
public class EdgeRef implements G.reflect.EdgeRef {
  private final HierarchyNode source;
  private final HierarchyNode target;

  EdgeRef(HierarchyNode source, HierarchyNode target) {
    this.source = source;
    this.target = target;
  }

  public HierarchyNode source() {
    return source;
  }

  public HierarchyNode target() {
    return target;
  }

  /** The end of this edge that is not the given one. */
  public HierarchyNode opposite(HierarchyNode node) {
    return node == source ? target : source;
  }

  @Override
  public String toString() {
    return source + "->" + target;
  }
}
