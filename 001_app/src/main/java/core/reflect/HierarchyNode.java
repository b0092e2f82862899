package core.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link HierarchyGroup}, with the edges that leave and enter it.
 */
public class HierarchyNode implements G.reflect.HierarchyNode {
  private final HierarchyGroup graph;
  final List<EdgeRef> outEdges = new ArrayList<>();
  final List<EdgeRef> inEdges = new ArrayList<>();

  HierarchyNode(HierarchyGroup graph) {
    this.graph = graph;
  }

  public HierarchyGroup getGraph() {
    return graph;
  }

  /** The position of this node in its graph's node list. */
  public int index() {
    return graph.getNodes().indexOf(this);
  }

  public List<EdgeRef> outEdges() {
    return new ArrayList<>(outEdges);
  }

  public List<EdgeRef> inEdges() {
    return new ArrayList<>(inEdges);
  }

  /** Outgoing edges first, then incoming ones; a self-loop appears twice. */
  public List<EdgeRef> edges() {
    List<EdgeRef> all = new ArrayList<>(outEdges);
    all.addAll(inEdges);
    return all;
  }

  public int degree() {
    return outEdges.size() + inEdges.size();
  }

  @Override
  public String toString() {
    return "n" + index();
  }
}
