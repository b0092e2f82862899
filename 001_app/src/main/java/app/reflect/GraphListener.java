package app.reflect;

/**
 * Told of each change of a graph.
 */
public interface GraphListener {
  void onGraphEvent(GraphEvent event);
}
