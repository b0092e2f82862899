package app.canvas;


/**
 * The node a hyperlink in a node's label belongs to.
 */
public interface NodeContext {
  Object getNode();
}
