package G.K.g.G;

/**
 * Lookup key of a GraphML read: places a node read inside a nested graph into the group node that
 * holds that graph.
 */
public interface Gi {
  void setParent(Object graph, Object node, Object groupNode);
}
