package graphml.serializers.internal;

import core.reflect.HierarchyGroup;
import core.reflect.HierarchyNode;

/**
 * Creates an edge read between two nodes of the graph.
 */
class EdgeHandler implements G.K.g.G.gl {
  private final GraphMLSerializer owner;

  EdgeHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public Object createEdge(Object graph, Object source, Object target) {
    return ((HierarchyGroup)graph).createEdge((HierarchyNode)source, (HierarchyNode)target);
  }
}
