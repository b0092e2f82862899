package graphml.serializers.internal;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The graphs a GraphML read or write is inside of, innermost on top.
 */
class GraphContextHandler implements G.K.g.GC {
  private final Deque<Object> graphs = new ArrayDeque<>();

  GraphContextHandler(Object unused) {
  }

  @Override
  public void enterGraph(Object graph) {
    graphs.push(graph);
  }

  @Override
  public void exitGraph() {
    graphs.pop();
  }

  @Override
  public Object currentGraph() {
    return graphs.peek();
  }
}
