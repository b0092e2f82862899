package G.K.g.a;

/**
 * Lookup key of a GraphML write: the group node a node is nested in, so the node is written inside
 * its group's nested graph.
 */
public interface p {
  /** The group node that holds the node, or null for a top-level node. */
  Object getParent(Object node);
}
