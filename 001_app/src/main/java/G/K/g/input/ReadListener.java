package G.K.g.input;

/**
 * Told about each node and edge of a GraphML read once it and its data are read.
 */
public interface ReadListener {
  void read(ReadContext context, Object item);
}
