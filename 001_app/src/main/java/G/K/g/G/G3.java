package G.K.g.G;

/**
 * Lookup key of a GraphML read: sets the label read for a node or an edge.
 */
public interface G3 {
  void setLabel(Object graph, Object item, String label);
}
