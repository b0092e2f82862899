package G.K.g.G;

/**
 * Lookup key of a GraphML read: creates the edge read between two nodes.
 */
public interface gl {
  Object createEdge(Object graph, Object source, Object target);
}
