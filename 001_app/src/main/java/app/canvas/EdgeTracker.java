package app.canvas;

import core.reflect.EdgeRef;
import core.reflect.HierarchyGroup;

/**
 * Follows one edge of a graph and notes when it is removed.
 */
public class EdgeTracker {
  private final HierarchyGroup graph;
  private final EdgeDeletedListener listener;
  private boolean removed;

  public EdgeTracker(HierarchyGroup graph, EdgeRef edge) {
    this.graph = graph;
    this.listener = new EdgeDeletedListener(this, edge);
    graph.addGraphListener(listener);
  }

  public boolean isRemoved() {
    return removed;
  }

  /** Stops following the edge. */
  public void dispose() {
    graph.removeGraphListener(listener);
  }

  static void onEdgeEvent(EdgeTracker tracker) {
    tracker.removed = true;
    tracker.dispose();
  }
}
