package G.K.g.a;

/**
 * Told about each node, edge and graph element of a GraphML write once it is written.
 */
public interface WriteListener {
  void written(WriteContext context, Object item);
}
