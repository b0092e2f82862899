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

  /** The group this node lies in, as its graph's nesting has it: its group node's group, or the top level's. */
  public HierarchyGroup getGroup() {
    G.view.hierarchy.HierarchyModel nesting = G.view.hierarchy.HierarchyModel.create(graph);
    return nesting.groupView(nesting.getParent(this));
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

  /** The number of edges leaving this node. */
  public int edgeCount() {
    return outEdges.size();
  }

  /** The first edge leaving this node, or null. */
  public EdgeRef outEdge() {
    return outEdges.isEmpty() ? null : outEdges.get(0);
  }

  /** The last edge leaving this node, or null (the backward walks of app.hierarchy.tree start there). */
  public EdgeRef inEdge() {
    return outEdges.isEmpty() ? null : outEdges.get(outEdges.size() - 1);
  }

  /** The first edge entering this node, or null. */
  public EdgeRef first() {
    return inEdges.isEmpty() ? null : inEdges.get(0);
  }

  /** The last edge entering this node, or null. */
  public EdgeRef last() {
    return inEdges.isEmpty() ? null : inEdges.get(inEdges.size() - 1);
  }

  public int degree() {
    return outEdges.size() + inEdges.size();
  }

  @Override
  public String toString() {
    return "n" + index();
  }
}
