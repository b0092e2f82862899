/*
 * Holds nodes and edges in lists ordered by creation and tells each GraphListener of every
 * creation and removal after the lists already reflect it. Each edge is also entered in its
 * source's out-edge list and its target's in-edge list, so all three lists change together;
 * removeNode and clear go through removeEdge to keep them in step. The nesting field only holds
 * what setNesting stores.
 */
package core.reflect;

import app.reflect.GraphEvent;
import app.reflect.GraphListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A directed graph: its nodes and edges in the order they were created.
 */
public class HierarchyGroup {
  private final List<HierarchyNode> nodes = new ArrayList<>();
  private final List<EdgeRef> edges = new ArrayList<>();
  private final List<GraphListener> listeners = new ArrayList<>();
  /** The nesting of this graph's nodes, once made; kept here so that it lives as long as the graph. */
  private G.view.hierarchy.HierarchyModel nesting;

  public G.view.hierarchy.HierarchyModel getNesting() {
    return nesting;
  }

  public void setNesting(G.view.hierarchy.HierarchyModel nesting) {
    this.nesting = nesting;
  }

  public void addGraphListener(GraphListener listener) {
    listeners.add(listener);
  }

  public void removeGraphListener(GraphListener listener) {
    listeners.remove(listener);
  }

  private void fire(byte type, Object data) {
    // Listeners are called on a copy of the list, so one that adds or removes listeners while
    // being told does not disturb the loop; each listener gets its own event object.
    for (GraphListener listener : new ArrayList<>(listeners)) {
      listener.onGraphEvent(new GraphEvent(this, type, data));
    }
  }

  public HierarchyNode createNode() {
    HierarchyNode node = new HierarchyNode(this);
    nodes.add(node);
    fire(GraphEvent.NODE_CREATED, node);
    return node;
  }

  public EdgeRef createEdge(HierarchyNode source, HierarchyNode target) {
    // Ends from another graph are refused before anything is stored, so a failed call leaves every
    // list unchanged.
    if (source.getGraph() != this || target.getGraph() != this) {
      throw new IllegalArgumentException("both ends must be nodes of this graph");
    }
    EdgeRef edge = new EdgeRef(source, target);
    edges.add(edge);
    source.outEdges.add(edge);
    target.inEdges.add(edge);
    fire(GraphEvent.EDGE_CREATED, edge);
    return edge;
  }

  /** Removes the node with every edge at it. */
  public void removeNode(HierarchyNode node) {
    // The edges are copied first because removeEdge changes the node's own lists; a self-loop
    // appears twice in edges(), but the second removeEdge finds it gone and fires nothing.
    for (EdgeRef edge : new ArrayList<>(node.edges())) {
      removeEdge(edge);
    }
    // Only a node that was still in the list fires NODE_REMOVED, so removing it a second time is
    // silent.
    if (nodes.remove(node)) {
      fire(GraphEvent.NODE_REMOVED, node);
    }
  }

  public void removeEdge(EdgeRef edge) {
    // The same guard applies to edges: an edge that is already removed changes no end lists and
    // fires no event.
    if (edges.remove(edge)) {
      edge.source().outEdges.remove(edge);
      edge.target().inEdges.remove(edge);
      fire(GraphEvent.EDGE_REMOVED, edge);
    }
  }

  public int nodeCount() {
    return nodes.size();
  }

  public int edgeCount() {
    return edges.size();
  }

  public List<HierarchyNode> getNodes() {
    return Collections.unmodifiableList(nodes);
  }

  public List<EdgeRef> getEdges() {
    return Collections.unmodifiableList(edges);
  }

  public NodeIterator iterator() {
    return new NodeIterator(getNodes());
  }

  public boolean contains(HierarchyNode node) {
    // The graph check turns away foreign nodes quickly; the list check is still needed, because a
    // removed node keeps its graph reference.
    return node.getGraph() == this && nodes.contains(node);
  }

  /** Removes every node and edge. */
  public void clear() {
    // The list is copied because removeNode shrinks nodes while the loop runs.
    for (HierarchyNode node : new ArrayList<>(nodes)) {
      removeNode(node);
    }
  }
}
