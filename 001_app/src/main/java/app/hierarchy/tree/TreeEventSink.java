package app.hierarchy.tree;

/**
 * Told of each operation of a hierarchy model.
 */
public interface TreeEventSink {
  void handleEvent(TreeOperationEvent operation);
}
