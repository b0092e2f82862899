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

  /** The target: the node this edge leads to. */
  public HierarchyNode node() {
    return target;
  }

  /** The source: the node whose out-edges hold this edge. */
  public HierarchyNode owner() {
    return source;
  }

  /** The out-edge of the source after this one, or null at the last. */
  public EdgeRef next() {
    int i = source.outEdges.indexOf(this);
    return i + 1 < source.outEdges.size() ? source.outEdges.get(i + 1) : null;
  }

  /** The out-edge of the source before this one, or null at the first. */
  public EdgeRef prev() {
    int i = source.outEdges.indexOf(this);
    return i > 0 ? source.outEdges.get(i - 1) : null;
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
