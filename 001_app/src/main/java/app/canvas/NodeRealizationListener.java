package app.canvas;

/**
 * A part of a {@link RealizerConfiguration}: told when a node takes a configuration, before its layout is renewed.
 */
public interface NodeRealizationListener {
  void visit(GraphNode node);
}
